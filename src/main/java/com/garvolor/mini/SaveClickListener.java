/*
 * Handles the save click in EditActivity: it hides the keyboard, then starts a SaveTask only when
 * the number, name and address fields are all non-empty.
 */
package com.garvolor.mini;

import android.view.View;

	class SaveClickListener implements View.OnClickListener {
		
		final EditActivity activity;
		
		SaveClickListener(EditActivity ea){
			this.activity=ea;
		}

		public void onClick(View v) {
	         	
			activity.hideKeyboard(v);
			
			
			if(activity.numberField.getText().length()==0 || activity.nameField.getText().length()==0 || activity.addressField.getText().length()==0)
				return;
			
		 	// saveRecord never reads these strings; it reads the three fields from the activity.
		 	new SaveTask(this.activity).execute(new String[]{"","String2","String3"});
		 }
			
	 }
