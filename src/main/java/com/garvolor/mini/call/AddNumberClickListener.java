/*
 * Holds its CallFilterActivity and on every click calls showEditDialog there; it keeps no state of
 * its own.
 */
package com.garvolor.mini.call;

import android.view.View;

/**
 * Opens the dialog for adding a new excluded call entry.
 * 
 */
class AddNumberClickListener implements View.OnClickListener {
	
	final CallFilterActivity activity;
	
	AddNumberClickListener(CallFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passing null opens the edit dialog in add mode with empty fields.
		this.activity.showEditDialog(null);

	}
}
