/*
 * Save button handler: asks for confirmation with action code 1, which ContactActionTask turns
 * into saveSelected.
 */
package com.garvolor.mini.update;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final NewContactsActivity activity;
	SaveClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.showConfirmDialog(1, "هل تريد إعتماد البيانات المحدده وحفظها في دليل الهاتف؟");

	}
}
