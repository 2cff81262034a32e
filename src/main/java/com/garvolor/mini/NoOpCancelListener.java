/*
 * Dialog button handler whose onClick does nothing, so pressing the button only closes the dialog
 * by AlertDialog's default behaviour.
 */
package com.garvolor.mini;

import android.content.DialogInterface;

/**
 * No-op.
 * 
 */
class NoOpCancelListener implements DialogInterface.OnClickListener {
	final SearchActivity2 activity;

	NoOpCancelListener(SearchActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
}
