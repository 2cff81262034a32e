/*
 * Save-button handler in the edit dialog. It writes the typed number and name through
 * ContactDatabase.addCallFilter, shows one of two toasts depending on whether an existing entry
 * was being edited, then dismisses the dialog and reloads the list.
 */
package com.garvolor.mini.call;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvolor.mini.ContactDatabase;

/**
 * Adds a new entry to the excluded calls database.
 * 
 */
class SaveNumberClickListener implements View.OnClickListener {

	final CallFilterActivity activity;

	private final EditText nameField;
	private final EditText numberField;
	/**
	 * Null when a new entry is being added; here it only chooses the toast and is never passed to
	 * the database.
	 */
	private final CallFilterEntry filter;

	SaveNumberClickListener(CallFilterActivity activity, EditText nameField,
			EditText numberField, CallFilterEntry filter) {
		this.activity = activity;
		this.nameField = nameField;
		this.numberField = numberField;
		this.filter = filter;
	}

	@Override
	public void onClick(View v) {

		// If the database call throws, the toast, the dismissal and the reload are all skipped, so
		// the dialog stays open.
		try {
			// Add entry
			ContactDatabase.addCallFilter(this.numberField.getText().toString(),
					this.nameField.getText().toString(), this.activity.activity);

			// Confirm
			if (this.filter == null) {
				Toast toast = Toast.makeText(activity.activity,
						"\u062a\u0645 \u0625\u0636\u0627\u0641\u0629 \u0631\u0642\u0645 \u0625\u0644\u0649 \u0642\u0627\u0626\u0645\u0629 \u062a\u0635\u0641\u064a\u0629 \u0627\u0644\u0645\u0643\u0627\u0644\u0645\u0627\u062a",
						Toast.LENGTH_LONG);
				toast.show();
			} else {
				Toast toast = Toast.makeText(activity.activity,
						"\u062a\u0645 \u062a\u0639\u062f\u064a\u0644 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0631\u0642\u0645 \u0641\u064a \u0642\u0627\u0626\u0645\u0629 \u062a\u0635\u0641\u064a\u0629 \u0627\u0644\u0645\u0643\u0627\u0644\u0645\u0627\u062a",
						Toast.LENGTH_LONG);
				toast.show();
			}

			this.activity.dialog.dismiss();

			this.activity.refreshFilters();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
