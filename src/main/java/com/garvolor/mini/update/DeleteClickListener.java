/*
 * Delete button handler: asks for confirmation with action code 2, which ContactActionTask treats
 * as delete.
 */
package com.garvolor.mini.update;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final NewContactsActivity activity;
	DeleteClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		 
		 
			activity.showConfirmDialog(2, "هل تريد حذف البيانات المحدده من قائمة التعديلات؟");
	}
}
