/*
 * Handles the cancel button of the confirm dialog by doing nothing; the dialog closes itself, so
 * no action runs.
 */
package com.garvolor.mini.update;

import android.content.DialogInterface;

class CancelDialogListener implements  DialogInterface.OnClickListener {
	final NewContactsActivity activity;

	CancelDialogListener(NewContactsActivity activity) {
		this.activity = activity;
	}


	public void onClick(DialogInterface dialog, int which) {
		 
	}
	
}
