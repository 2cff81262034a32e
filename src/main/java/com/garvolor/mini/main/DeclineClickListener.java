/*
 * Forwards to the preference's dbLocationListener, passing the preference itself; when no listener
 * is set the click does nothing.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

/**
 * "No": lets the screen pick the database folder instead.
 */
class DeclineClickListener implements DialogInterface.OnClickListener {
	final DatabasePref pref;

	DeclineClickListener(DatabasePref pref) {
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (pref.dbLocationListener != null)
			pref.dbLocationListener.onPreferenceSelected(pref);
	}
}
