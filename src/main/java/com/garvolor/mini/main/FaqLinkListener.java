/*
 * Dialog button handler that turns smart mode on and opens a help page in a browser, or shows a
 * toast when no app can open the link.
 */
package com.garvolor.mini.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garvolor.mini.R;
import com.garvolor.mini.PrefsHelper;

class FaqLinkListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    FaqLinkListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,int whichButton)
	{
        // Smart mode is saved before the page opens, so it stays on even when no browser is found.
        PrefsHelper.setSmartMode(activity.activity, true);

        try
		{
			Intent intent_faq = new Intent(Intent.ACTION_VIEW,Uri.parse("https://support.example/faq/smart"));
	        // If startActivity throws because no app handles the link, the animation call is
	        // skipped and only the toast shows.
	        activity.startActivity(intent_faq);
	        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(activity.activity, "لا يوجد متصفح للإنترنت", Toast.LENGTH_LONG).show();
		}
	}
}
