/*
 * A fixed preference screen that loads R.xml.keys_numbers into the activity_ad layout under a
 * fixed header text. It reports start and stop to EasyTracker and catches any exception it throws.
 * Unlike ImpSettings, it reads no intent extras.
 */
package com.garvolor.mini.keys;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.R;
import com.garvolor.mini.main.SummaryChangeListener;

public class KeysSettings extends PreferenceActivity {
	private static Preference.OnPreferenceChangeListener preferenceChangeListener = new SummaryChangeListener();

	private static boolean isXLargeScreen(Context c) {
		return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private static boolean isSinglePane(Context c) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		return !isXLargeScreen(c);
	}

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the no-title feature has to come before setContentView, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.keys_numbers);

		// The layout set here must supply the list view that getListView looks up, as well as the
		// textView1 header.
		setContentView(R.layout.activity_ad);
		getListView();

		TextView header = (TextView) findViewById(R.id.textView1);

		header.setText("أرقام تهمك");

	}

	@Override
	public boolean onIsMultiPane() {
		// On releases before Honeycomb isSinglePane is true, so this returns false there even on
		// an extra-large screen.
		return isXLargeScreen(this) && !isSinglePane(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			e.printStackTrace();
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
