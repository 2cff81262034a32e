/*
 * Dialog button handler that turns smart mode off in preferences and closes the dialog without
 * starting voice recognition.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

import com.garvolor.mini.PrefsHelper;

class DeclineListener implements DialogInterface.OnClickListener 
{
	final MainActivity activity;

	DeclineListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,int whichButton)
	{
        PrefsHelper.setSmartMode(activity.activity, false);

		dialog.dismiss();
	}
}
