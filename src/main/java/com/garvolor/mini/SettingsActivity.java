/*
 * Preference screen whose "dbchangeloc" entry shows the stored database path and, when tapped,
 * opens DirectoryPicker. The chosen folder returns to onActivityResult, which deletes database
 * files tied to the old path, stores the new folder through PrefsHelper, then either opens
 * DownloaderActivity or marks the database as created, depending on pendingAction. The summary is
 * refreshed after every result, and ad visibility comes from PrefsHelper.getAdsCount.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

import net.bgreco.DirectoryPicker;

public class SettingsActivity extends PreferenceActivity {

	PreferenceActivity activity = null;
	int pendingAction = 0;

	private void initPreferences() {
		Preference dbChangeLoc = findPreference("dbchangeloc");
		dbChangeLoc.setSummary(PrefsHelper.getDbPath(activity));

		dbChangeLoc.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				Intent intent = new Intent(activity, DirectoryPicker.class);
				// The picker starts one folder above external storage; its answer arrives in
				// onActivityResult as the "chosenDir" extra.
				intent.putExtra("startDir", Environment.getExternalStorageDirectory().getParentFile().getPath());
				intent.putExtra("prohDir", "/");
				intent.putExtra("title", getString(R.string.dbalert2));
				startActivityForResult(intent, 43522432);

				return true;
			}
		});
	}

	// =================================================================================

	private void openDownloader() {
		Toast.makeText(this, getString(R.string.dbalert3), Toast.LENGTH_LONG)
				.show();
		Intent myIntent = new Intent(getBaseContext(), DownloaderActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// Starting from the base context, which is not an Activity, needs FLAG_ACTIVITY_NEW_TASK.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getBaseContext().startActivity(myIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			String newDir = data.getStringExtra("chosenDir");
			// A trailing slash keeps the stored path and the comparison below consistent, e.g.
			// "/mnt/sdcard/x" becomes "/mnt/sdcard/x/".
			if (!newDir.endsWith("/")) {
				newDir += "/";
			}
			try {

				File dbFile = new File(PrefsHelper.getDbPath(activity));
				// If the stored path is a file whose path contains "yf.db", that file is removed.
				if (dbFile.getAbsolutePath().contains("yf.db") && dbFile.isFile()) {
					dbFile.delete();
				}

			} catch (Exception e) {
			}

			// Delete the database files in the old location
			try {

				File old = new File(PrefsHelper.getDbPath(activity));
				if (!PrefsHelper.getDbPath(activity).equals(newDir)) {
					// Runs only when the folder changes; any name containing ".db" is deleted,
					// "a.db-journal" too. Errors, such as an old path that cannot be listed, are
					// swallowed.
					for (File file : old.listFiles()) {
						if (file.getName().contains(".db")) {
							file.delete();
						}
					}
				}
			} catch (Exception e) {
			}

			PrefsHelper.setDbPath(newDir, activity);

			// pendingAction 0 opens DownloaderActivity; any other value marks the database as
			// created instead.
			if (pendingAction == 0) {
				openDownloader();
			} else {
				PrefsHelper.setDbCreated(activity, true);
			}
		}

		try {
			Preference pref = this.findPreference("dbchangeloc");
			// Runs even when the picker was cancelled, so the summary always matches the stored
			// path.
			pref.setSummary(PrefsHelper.getDbPath(activity));
		} catch (Exception e) {
		}
	}

	// =================================================================================

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_left);

	}

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Preferences load and activity is set before initPreferences, which looks up
		// "dbchangeloc" and reads the path through activity.
		addPreferencesFromResource(R.xml.ttt);

		activity = this;
		initPreferences();

		setContentView(R.layout.activity_ad);

		getListView();

		((TextView) findViewById(R.id.textView1)).setText("الإعدادات");

		try {
			
			adView = (AdView)findViewById(R.id.adView);
			 adView.setVisibility(PrefsHelper.getAdsCount(activity));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			adView = (AdView)findViewById(R.id.adView);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
		    EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
		}
	}
}
