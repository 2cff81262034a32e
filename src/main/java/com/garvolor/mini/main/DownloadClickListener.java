/*
 * Derives both archive names by replacing .db with .zip, so d77.db becomes d77.zip, stores them on
 * the preference, then starts DatabaseDownloadTask with three empty strings.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

/**
 * "Yes, download": names the archives after the entry's database files and starts the download.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
	final DatabasePref pref;

	DownloadClickListener(DatabasePref pref) {
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pref.fileType = pref.dbName1.replace(".db", ".zip");
		pref.altType = pref.dbName2.replace(".db", ".zip");
		new DatabaseDownloadTask(pref).execute("", "", "");
	}
}
