/*
 * A preference screen that picks its preference XML from the "type" extra and shows the "title"
 * extra in the header of the activity_ad layout. KeyPref starts it with both extras for types
 * beginning with "e". Only "e1" to "e4" load a resource; any other value leaves the list empty.
 * onStart and onStop report the activity to EasyTracker and catch any exception it throws.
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

public class ImpSettings extends PreferenceActivity {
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
		// The no-title feature must be requested before any content view is set, which is why this
		// step comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();

		String type = (String) b.get("type");

		if (type.equals("e1")) {
			addPreferencesFromResource(R.xml.e1);
		}

		if (type.equals("e2")) {
			addPreferencesFromResource(R.xml.e2);
		}

		if (type.equals("e3")) {
			addPreferencesFromResource(R.xml.e3);
		}
		if (type.equals("e4")) {
			addPreferencesFromResource(R.xml.e4);
		}

		String title = (String) b.get("title");

		setContentView(R.layout.activity_ad);
		getListView();

		TextView header = (TextView) findViewById(R.id.textView1);

		header.setText(title);

	}

	@Override
	public boolean onIsMultiPane() {
		// Returns true only on an extra-large screen at Honeycomb or later, because isSinglePane
		// returns true on older releases.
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
