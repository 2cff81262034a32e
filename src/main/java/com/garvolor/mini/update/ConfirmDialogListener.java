/*
 * Runs the confirmed action: the OK button starts a ContactActionTask with the action code as its
 * first parameter.
 */
package com.garvolor.mini.update;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final NewContactsActivity activity;

	/**
	 * Holds the action code passed by showConfirmDialog, for example 1 from the save button.
	 */
	private final int position;

	ConfirmDialogListener(NewContactsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	 
	public void onClick(DialogInterface dialog, int which) {
	
	        // Only params[0] is read by performAction; the two empty strings are ignored.
	        new ContactActionTask(activity).execute(new String[] {
	        		Integer.toString(position),
	                "",
	                ""});
	      
	}
	
}
