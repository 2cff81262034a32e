/*
 * Dialog button handler bound to one activity and one contact: a click removes the contact's phone
 * record from the local database, shows a long toast, then reruns the activity's search.
 */
package com.garvolor.mini;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Deletes a single phone record and refreshes the search.
 * 
 */
class DeleteRecordClickListener implements DialogInterface.OnClickListener {
	final SearchActivity2 activity;
	
	private final ContactEntry contact;

	DeleteRecordClickListener(SearchActivity2 activity, ContactEntry contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

		// Deleted before startSearch, so the refreshed results no longer include this record.
		ContactDatabase.deletePhoneRecord(contact,
				activity.getBaseContext());

		// The toast takes the activity's activity field as its context, while the delete above
		// uses the base context.
		Toast toast = Toast.makeText(this.activity.activity, "\u062a\u0645 \u0627\u0644\u062d\u0630\u0641", Toast.LENGTH_LONG);
		toast.show();
		// The search reruns with the current provider selection.
		activity.startSearch();

	}
}
