/*
 * Applies the save or delete action to the ticked items off the UI thread, then rebuilds the list.
 * onPreExecute shows a non-cancelable progress dialog stored in the activity, doInBackground calls
 * performAction, and onPostExecute hands its 0 or 1 to finishAction. finishAction dismisses that
 * dialog, reloads items through ContactDatabase.loadPendingContacts and shows the result toast.
 */
package com.garvolor.mini.update;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garvolor.mini.R;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.ContactDatabase;

class ContactActionTask extends AsyncTask {
	final NewContactsActivity activity;

	ContactActionTask(NewContactsActivity activity) {
		this.activity = activity;
	}


	/**
	 * params[0] must parse as an int: 1 saves and anything else deletes. Any failure is printed and
	 * gives 1; success gives 0.
	 */
	protected Integer performAction(String... params) {
		int actionType;
		try {
			actionType = Integer.parseInt(params[0]);
			PrefsHelper.logVerbose("New Contact Type", params[0]);
			if(actionType == 1){
                      
				activity.saveSelected();
			}else{
				activity.deleteSelected();
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	protected void finishAction(Integer result) {

		activity.progressDialog.dismiss();
		try{
			// The activity's items and adapter are swapped for the reloaded list, so later
			// listeners and actions work on the reloaded items.
			activity.items = ContactDatabase.loadPendingContacts(activity.listActivity);
			activity.adapter = new ContactAdapter(activity.listActivity, activity.listActivity, activity.items);
			activity.listView.setAdapter(activity.adapter);
		}catch(Exception e){
			e.printStackTrace();
			result = 1;
		}
		// A failed action or reload shows the failure toast instead.
		Toast.makeText(activity.listActivity, result == 0 ? "تمت العملية بنجاح" : "فشلت العملية", Toast.LENGTH_LONG).show();

	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute was given a String[] as its whole varargs array, so the Object[] here is that
		// String[] and the cast succeeds.
		return performAction((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishAction((Integer) result);
	}

	@Override
	protected void onPreExecute() {

		activity.progressDialog = new ProgressDialog(activity.listActivity);
		activity.progressDialog.setMessage(activity.getString(R.string.str32));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();// start progress dialog.
	}

}
