/*
 * Dialog button handler that turns smart mode on in preferences, then starts voice recognition
 * through the main activity and closes the dialog.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

import com.garvolor.mini.PrefsHelper;

class ConfirmListener implements DialogInterface.OnClickListener 
{
	final MainActivity activity;

	ConfirmListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
        PrefsHelper.setSmartMode(activity.activity, true);

		activity.startVoiceRecognition();
		dialog.dismiss();
	}
}
