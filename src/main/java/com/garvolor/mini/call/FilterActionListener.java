/*
 * Handles a choice in the per-entry actions dialog. Index 0 reopens the edit dialog for the entry,
 * index 1 deletes that entry's number from ContactDatabase, and index 2 clears all entries. After
 * a delete it shows a toast and reloads the list. A failed delete prints a stack trace and leaves
 * the list as it was, and any other index does nothing.
 */
package com.garvolor.mini.call;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.PrefsHelper;

/**
 * Routes actions to editing or deleting an excluded call entry.
 * 
 */
class FilterActionListener implements DialogInterface.OnClickListener {

	final CallFilterActivity activity;
	
	/**
	 * Cases 1 and 2 read this entry's fields outside their try blocks, so the entry must be
	 * non-null for them.
	 */
	private final CallFilterEntry filter;
	
	FilterActionListener(CallFilterActivity activity, CallFilterEntry filter) {
		this.activity = activity;
		this.filter = filter;
	}

	@Override
	public void onClick(DialogInterface arg0, int actionId) {

		PrefsHelper.logVerbose("Call Filter Dialog", Integer.toString(actionId));

		switch (actionId) {
		case 0:
			
			this.activity.showEditDialog(this.filter);
			break;
		case 1:
			
			try {
				// Removal is keyed by the number alone, so the name plays no part in which entry
				// is removed.
				ContactDatabase.removeCallFilter(this.filter.number, this.activity.activity);

				Toast toast = Toast.makeText(activity.activity,
						"\u062a\u0645 \u0625\u0632\u0627\u0644\u0629 \u0631\u0642\u0645 \u0645\u0646 \u062a\u0635\u0641\u064a\u0629 \u0627\u0644\u0645\u0643\u0627\u0644\u0645\u0627\u062a",
						Toast.LENGTH_LONG);
				toast.show();
				
				// Runs only when removal succeeds; if the database call throws, both the toast and
				// the reload are skipped.
				this.activity.refreshFilters();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			PrefsHelper.logVerbose("Call Filter Dialog delete", this.filter.name);
			break;
		// Clears every entry, not just the tapped one; the entry only supplies the name for the
		// log line.
		case 2:

			PrefsHelper.logVerbose("Call Filter Dialog delete all", this.filter.name);
			try {
				ContactDatabase.clearCallFilter(this.activity.activity);

				Toast toast = Toast.makeText(activity.activity,
						"\u062a\u0645 \u0625\u0632\u0627\u0644\u0629 \u062c\u0645\u064a\u0639 \u0627\u0644\u0623\u0631\u0642\u0627\u0645 \u0645\u0646 \u062a\u0635\u0641\u064a\u0629 \u0627\u0644\u0645\u0643\u0627\u0644\u0645\u0627\u062a",
						Toast.LENGTH_LONG);
				toast.show();

				this.activity.refreshFilters();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}
}
