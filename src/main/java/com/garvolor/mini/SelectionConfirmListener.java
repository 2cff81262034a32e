/*
 * Positive-button handler for a provider-selection dialog. It starts the search in SearchActivity2
 * only when at least one selectedProviders flag is true, otherwise it shows a long toast, and it
 * cancels the dialog in both cases.
 */
package com.garvolor.mini;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Confirms the selection of service providers for the search.
 * 
 */
class SelectionConfirmListener implements DialogInterface.OnClickListener {
		final SearchActivity2 activity;
		
		SelectionConfirmListener(SearchActivity2 activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int id) {
			boolean anySelected = false;
			
			int length = this.activity.selectedProviders.length;
			// The loop stops at the first true flag; an empty array leaves anySelected false, so
			// the toast is shown.
			for (int k = 0; k < length; k++) {
				if (this.activity.selectedProviders[k]) {
					anySelected = true;
					break;
				}
			}
			
			if (anySelected) {
				
				activity.startSearch();
			} else {
				Toast toast = Toast.makeText(this.activity.activity, activity.getString(R.string.str39), Toast.LENGTH_LONG);
				toast.show();
			}
			
			dialog.cancel();
		}
	}
