/*
 * Handles a dialog button by only dismissing the dialog; ImpPref uses one for its negative button.
 */
package com.garvolor.mini.keys;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ImpPref pref;
	
	DismissClickListener(ImpPref pref) {
		this.pref = pref;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing, but close the dialog
		dialog.dismiss();
	}
}
