/*
 * Dialog button handler that only dismisses the dialog it is attached to; onClick never uses the
 * stored activity.
 */
package com.garvolor.mini;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 * 
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	
	final SearchActivity2 activity;
	
	DismissClickListener(SearchActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
	
}
