/*
 * Saves the MeActivity form across threads: onPreExecute shows a progress dialog stored on the
 * activity, the background step builds a ContactEntry and posts name and phone through submitForm,
 * and onPostExecute closes that dialog, toasts the outcome and finishes the activity. The
 * progressDialog field is shared with the activity and cleared here after dismissal.
 */
package com.garvolor.mini;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Raw AsyncTask; the typed work lives in saveInBackground and showResult and is reached through
 * casts.
 */
class MeSaveTask extends AsyncTask {
		
		final MeActivity me;

		MeSaveTask(MeActivity activity) {
			this.me = activity;
		}

		/**
		 * Returns 2 when the entry builds and submitForm returns, 1 when exactly one of those
		 * succeeds, and 0 when both throw.
		 */
		protected Integer saveInBackground(String... params) {
			// The entry only has its fields assigned and is not stored or sent, so the first block
			// yields 1 unless reading the fields throws.
			int result = 0;
			
			try {
				// Build the entry from the form fields
				ContactEntry contact = new ContactEntry();
				contact.name = me.nameField.getText().toString();
				PrefsHelper.logVerbose("Update", contact.name);
				
				contact.phone = me.phoneField.getText().toString();
				result = 1;
			} catch (Exception e) {
				e.printStackTrace();
				result = 0;
			}
			
			// Submit the form
			try {
				// Reads the fields again instead of using the entry; this runs on the background
				// thread, where a blocking submit does not freeze the screen.
				me.submitForm(me.nameField.getText().toString(), me.phoneField.getText().toString());
				result++;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			return result;
		}
		
		// Show result
		
		protected void showResult(Integer result) {
			
			// Guarded so that a null or detached dialog does not stop the result from being shown.
			try {
				// Cleared so the activity no longer holds the dismissed dialog.
				me.progressDialog.dismiss();
				me.progressDialog = null;
			} catch (Exception ex) {
				// ignore
			}
						
			// Every branch finishes the activity; only the non-zero branches apply the slide-out
			// transition.
			if (result == 1) {
				// Result 1: the entry was built but submitForm threw.
				Toast.makeText(me.activity, "\u062a\u0645 \u0627\u0644\u062d\u0641\u0638 \u0628\u0646\u062c\u0627\u062d \u0648\u0644\u0643\u0646 \u0641\u0634\u0644 \u0641\u064a \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u0627\u0631\u0633\u0627\u0644", Toast.LENGTH_LONG).show();
				me.finish();
				me.overridePendingTransition(R.anim.fadein, R.anim.slide_out_left);
			} else if (result == 2) {
				Toast.makeText(me.activity, "\u062a\u0645 \u0627\u0644\u062d\u0641\u0638 \u0628\u0646\u062c\u0627\u062d", Toast.LENGTH_LONG).show();
				me.finish();
				me.overridePendingTransition(R.anim.fadein, R.anim.slide_out_left);
			} else {
				// Reached for 0 and for any other value; the activity closes with the default
				// transition.
				Toast.makeText(me.activity, "\u0641\u0634\u0644 \u0627\u0644\u062d\u0641\u0638 ", Toast.LENGTH_LONG).show();
				me.finish();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// This cast holds only because execute receives a String[]; separate arguments would
			// arrive as Object[] and throw ClassCastException.
			return saveInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Always an Integer, because doInBackground returns saveInBackground's value.
			showResult((Integer) result);
		}

		@Override
		protected void onPreExecute() {
			me.progressDialog = new ProgressDialog(me.activity);
			me.progressDialog.setMessage(me.getString(R.string.str32));
			// Not cancelable, so the user can't dismiss it while the save runs.
			me.progressDialog.setCancelable(false);
			me.progressDialog.show();
		}
}
