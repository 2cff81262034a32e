/*
 * View click handler that closes the edit dialog stored in CallFilterActivity's dialog field, so
 * showEditDialog must have set that field first.
 */
package com.garvolor.mini.call;

import android.view.View;

/**
 * Dismisses the dialog.
 * 
 */
class DismissDialogClickListener implements View.OnClickListener {
	
	final CallFilterActivity activity;

	DismissDialogClickListener(CallFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialog.dismiss();
	}
}
