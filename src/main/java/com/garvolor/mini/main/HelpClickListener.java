/*
 * Starts an ACTION_VIEW intent for the help page from the preference's context; when no installed
 * app can open it, ActivityNotFoundException is caught and a long toast is shown instead. The
 * button index is ignored.
 */
package com.garvolor.mini.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the manual-install help page, the one the dbhelp entry opens.
 */
class HelpClickListener implements DialogInterface.OnClickListener {
	final DatabasePref pref;

	HelpClickListener(DatabasePref pref) {
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			pref.context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://support.example/faq/manual_install")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(pref.context, "لا يوجد متصفح للإنترنت", Toast.LENGTH_LONG).show();
		}
	}
}
