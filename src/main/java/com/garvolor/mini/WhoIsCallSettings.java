/*
 * Preference screen whose "bgcolor" and "fontcolor" entries open an AmbilWarnaDialog color picker
 * seeded from the stored color, with the pick going to BgColorListener or FontColorListener.
 * onActivityResult handles a chosen folder as SettingsActivity does: it deletes database files at
 * the old path, stores the new folder through PrefsHelper, and opens DownloaderActivity or marks
 * the database as created per pendingAction. Ad visibility and analytics follow the same pattern
 * as SettingsActivity.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class WhoIsCallSettings extends PreferenceActivity {

	PreferenceActivity activity = null;
	int pendingAction = 0;

	private void initPreferences() {
		findPreference("time");
		Preference bgColorPref = findPreference("bgcolor");
		Preference fontColorPref = findPreference("fontcolor");

		bgColorPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				showBgColorPicker();

				return true;
			}
		});

		fontColorPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				showFontColorPicker();

				return true;
			}
		});
	}

	// =================================================================================

	final void showFontColorPicker() {
		// Colors are stored as decimal strings of the ARGB int, so the default Color.BLACK is
		// "-16777216"; a stored string that is not an integer makes parseInt throw.
		String fromPref = PrefUtils.getStringPref("fontcolor", activity, Integer
				.toString(Color.BLACK));

		AmbilWarnaDialog fontColor = new AmbilWarnaDialog(this,
				Integer.parseInt(fromPref), new FontColorListener(
						this));

		fontColor.show();

	}

	// =================================================================================

	final void showBgColorPicker() {

		// The default Color.WHITE is stored as "-1".
		String fromPref = PrefUtils.getStringPref("bgcolor", activity, Integer
				.toString(Color.WHITE));

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
				Integer.parseInt(fromPref), new BgColorListener(
						this));

		dialog.show();
	}

	private void openDownloader() {
		Toast.makeText(this, getString(R.string.dbalert3), Toast.LENGTH_LONG)
				.show();
		Intent myIntent = new Intent(getBaseContext(), DownloaderActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// Starting from the base context needs FLAG_ACTIVITY_NEW_TASK.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getBaseContext().startActivity(myIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			String newDir = data.getStringExtra("chosenDir");
			// A trailing slash keeps the comparison with the stored path consistent, e.g.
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
					// Runs only when the folder changes; every name containing ".db" is deleted,
					// "a.db-journal" too, and errors such as an unlistable old path are swallowed.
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
			// created.
			if (pendingAction == 0) {
				openDownloader();
			} else {
				PrefsHelper.setDbCreated(activity, true);
			}
		}

		try {
			// When this screen has no "dbchangeloc" entry, findPreference returns null and the
			// empty catch absorbs the failure.
			Preference pref = this.findPreference("dbchangeloc");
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

		// The hierarchy must load, and activity be set, before initPreferences, whose
		// findPreference calls would otherwise return null.
		addPreferencesFromResource(R.xml.whoiscall);

		activity = this;
		initPreferences();

		setContentView(R.layout.activity_ad);

		getListView();

		((TextView) findViewById(R.id.textView1)).setText("إعدادات الكاشف");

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
