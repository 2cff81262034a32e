/*
 * Calls DatabaseSettings.onActivityResult directly with request code 0, RESULT_OK and a chosenDir
 * extra, so the found path runs through the picker's own result handling; the preference's context
 * must be a DatabaseSettings or the cast throws.
 */
package com.garvolor.mini.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Takes the folder the search found as the database path, the way a folder picked in the picker
 * is taken.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DatabasePref pref;
	private final String path;

	ConfirmClickListener(DatabasePref pref, String path) {
		this.pref = pref;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((DatabaseSettings) pref.context).onActivityResult(0, Activity.RESULT_OK,
				new Intent().putExtra("chosenDir", path));
	}
}
