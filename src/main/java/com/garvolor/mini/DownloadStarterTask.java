/*
 * Runs a background loop over a fixed list of database file names under the configured path,
 * skipping absent files and opening each present one read-only to read its version. The UI-thread
 * callbacks rewire the action button before the loop, show each file name as it is checked, and
 * afterwards record success and switch the button. The task shares the activity's destroyed flag
 * and polls it before every file.
 */
package com.garvolor.mini;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

/**
 * Checks, one by one, that the database files in the database folder open, until the screen's
 * destroyed flag is set. Then shows the outcome and the button that restarts the app.
 */
class DownloadStarterTask extends AsyncTask<Object, String, Integer> {

	/**
	 * This order sets the order of checks and of progress messages; each name is appended straight
	 * to the path string, so a file is found only when that path ends with a separator.
	 */
	static final String[] DATABASE_FILES = { "d77.db", "a77.db", "d73.db", "a73.db", "d71.db",
			"a71.db", "d70.db", "a70.db", "dXX.db", "aa.db" };

	final DownloaderActivity activity;
	private TextView status;
	private Button button;

	DownloadStarterTask(DownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		status = (TextView) activity.findViewById(R.id.statusText);
		button = (Button) activity.findViewById(R.id.actionButton);
		button.setText("إلغاء");
		button.setOnClickListener(new FlagSetClickListener(this));
		button.setVisibility(Button.VISIBLE);
	}

	@Override
	protected Integer doInBackground(Object... args) {
		int ready = 0;
		String path = PrefsHelper.getDbPath(activity);
		for (String name : DATABASE_FILES) {
			// Checked before each file, so a destroyed screen stops work between files; the count
			// reached so far is dropped and 0 is returned.
			if (activity.destroyed)
				return 0;
			File file = new File(path + name);
			if (!file.exists())
				continue;
			publishProgress(name);
			try {
				SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				// Reading the version makes the file be read as a database; any failure while
				// opening or reading is logged with the name and the file is not counted.
				db.getVersion();
				db.close();
				ready++;
			} catch (Exception e) {
				PrefsHelper.logVerbose("Check", name + " " + e);
			}
		}
		return ready;
	}

	@Override
	protected void onProgressUpdate(String... name) {
		status.setText(activity.getString(R.string.str32) + "\n" + name[0]);
	}

	@Override
	protected void onPostExecute(Integer ready) {
		// Example: two of the ten files open, so ready is 2, the created flag is set and the
		// status shows 2; with 0, including the destroyed case, the flag is left untouched.
		if (ready > 0) {
			PrefsHelper.setDbCreated(activity, true);
			status.setText("قواعد البيانات جاهزة: " + ready);
			button.setText("إعادة تشغيل التطبيق");
			button.setOnClickListener(new RelaunchAppClickListener(this));
		} else {
			status.setText("لم يتم العثور على قواعد بيانات صالحة");
			button.setText("إعادة تشغيل التطبيق");
			button.setOnClickListener(new RelaunchAppOnClickListener(this));
		}
	}
}
