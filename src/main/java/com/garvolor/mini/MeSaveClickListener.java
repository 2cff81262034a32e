/*
 * Click handler for MeActivity's save: hides the keyboard, stops when name or phone is empty,
 * stores both values in preferences, then either shows a no-connection toast or starts MeSaveTask,
 * which reads the same fields again.
 */
package com.garvolor.mini;

import android.view.View;
import android.widget.Toast;

/**
 * Holds the activity that owns the form fields read on each click.
 */
class MeSaveClickListener implements View.OnClickListener {
	
	final MeActivity me;

	MeSaveClickListener(MeActivity activity) {
		this.me = activity;
	}

	@Override
	public void onClick(View view) {
    	// The keyboard is hidden before validation, so it closes even when an empty field stops
    	// the save.
    	me.hideKeyboard(view);
    	
    	// Only lengths are tested, so text of spaces alone counts as filled.
    	int nameLength = me.nameField.getText().length();
    	int phoneLength = me.phoneField.getText().length();
    		
    	// Validate
    	if (nameLength == 0) {
    		return;
    	}
    	
    	// An empty name or phone returns silently, with no message.
    	if (phoneLength == 0) {
    		return;
    	}
    	
        // Stored before the network check, so the values persist even when offline.
        PrefsHelper.setCname(me.nameField.getText().toString(), me.activity);
        PrefsHelper.setCphone(me.phoneField.getText().toString(), me.activity);
    	
    	if (!PrefsHelper.isNetworkAvailable(me.activity)) {
    	    Toast toast = Toast.makeText(me.activity, "\u0644\u0627\u064a\u0648\u062c\u062f \u0625\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_LONG);
    		toast.show();
    	} else {
			// Submit form
    		MeSaveTask task = new MeSaveTask(me);
    	
	    	// saveInBackground never reads these strings; it takes the values from the fields, so
	    	// the array only has to be a String array.
	    	task.execute(new String[]{"", "String2", "String3"});
    	}
	}
}
