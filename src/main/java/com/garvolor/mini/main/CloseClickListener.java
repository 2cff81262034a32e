/*
 * Dismisses the dialog whichever button was pressed; the held DatabasePref is kept for subclasses
 * and is not used here.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
class CloseClickListener implements DialogInterface.OnClickListener {
	final DatabasePref pref;

	CloseClickListener(DatabasePref pref) {
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
