/*
 * Entry screen: when the database is not marked created it hands off to DatabaseSettings and
 * finishes before any layout is set; otherwise it builds the dashboard from the SCREENS table,
 * wires the fixed buttons and starts push registration when no id is stored. Each dashboard
 * button's visibility is reread in showIcons at start and after a result for request code 0, and
 * the unread count is refreshed on every resume. storeRegistrationId and startVoiceRecognition
 * serve the listeners built here.
 */
package com.garvolor.mini.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.MeActivity;
import com.garvolor.mini.PrefUtils;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;
import com.garvolor.mini.SearchActivity2;
import com.garvolor.mini.SettingsActivity;
import com.garvolor.mini.call.CallFilterActivity;
import com.garvolor.mini.keys.KeysSettings;
import com.garvolor.mini.log.CallsLogActivity;
import com.garvolor.mini.services.ServicesActivity;
import com.garvolor.mini.update.NewContactsActivity;

/**
 * Launcher. Without a database it opens the database setup; otherwise the dashboard, one button
 * per screen, each hidden when its home_icons preference is off.
 */
public class MainActivity extends Activity {

	/** Sender id of the push project. */
	final String senderId = "SENDER_ID";

	Activity activity;
	Context appContext;
	GoogleCloudMessaging gcmClient;
	String regId;

	private AdView adView;

	/** Dashboard buttons by tag; b8 is the voice search. */
	private static final Object[][] SCREENS = { { "b1", SearchActivity2.class },
			{ "b2", CallsLogActivity.class }, { "b3", CallFilterActivity.class },
			{ "b4", KeysSettings.class }, { "b5", ServicesActivity.class },
			{ "b6", NewContactsActivity.class }, { "b7", MeActivity.class },
			{ "b8", null }, { "b9", SettingsActivity.class } };

	/**
	 * A private preferences file named by the str29 resource; if that name changes, a stored regId
	 * is no longer found and registration runs again.
	 */
	private SharedPreferences privatePrefs(Context context) {
		return context.getSharedPreferences(context.getString(R.string.str29), MODE_PRIVATE);
	}

	final void storeRegistrationId(Context context, String id) {
		// commit writes synchronously and returns whether it succeeded; that result is ignored.
		privatePrefs(context).edit().putString("regId", id).commit();
	}

	final void startVoiceRecognition() {
		// Without smart mode a dialog asks first and its three listeners decide what follows; with
		// it, the search screen opens with the extra by set to voice.
		if (!PrefsHelper.isSmartMode(activity)) {
			new AlertDialog.Builder(activity)
					.setTitle("البحث الصوتي")
					.setMessage("البحث الصوتي يحتاج إلى اتصال بالإنترنت. هل تريد تفعيله؟")
					.setPositiveButton("نعم", new ConfirmListener(this))
					.setNegativeButton("لا", new DeclineListener(this))
					.setNeutralButton("المزيد", new FaqLinkListener(this))
					.show();
		} else {
			Intent intent = new Intent(appContext, SearchActivity2.class);
			intent.putExtra("by", "voice");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
		}
	}

	private void showIcons() {
		View dashboard = findViewById(R.id.dashboard);
		for (Object[] screen : SCREENS) {
			// Each tag is also its preference key and defaults to shown when unset; for example,
			// b3 stored as false hides the call filter button.
			boolean shown = PrefUtils.getBooleanPref((String) screen[0], this, true);
			// Every tag in SCREENS must exist in the dashboard layout, or findViewWithTag returns
			// null and this line throws.
			dashboard.findViewWithTag(screen[0]).setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	private void showUnreadCount() {
		((Button) findViewById(R.id.messages)).setText("الرسائل ("
				+ ContactDatabase.countUnreadMessages(this) + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		activity = this;
		appContext = getApplicationContext();

		// finish and return come before setContentView, so none of the views below exist on this
		// path; DatabaseSettings gets the extra w set to y.
		if (!PrefsHelper.isDbCreated(this)) {
			Intent intent = new Intent(this, DatabaseSettings.class);
			intent.putExtra("w", "y");
			startActivity(intent);
			finish();
			return;
		}

		setContentView(R.layout.activity_main);
		((TextView) findViewById(R.id.textView1)).setText(getString(R.string.app_name));

		try {
			adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(PrefsHelper.getAdsCount(this));
		} catch (Exception e) {
		}

		View dashboard = findViewById(R.id.dashboard);
		for (Object[] screen : SCREENS) {
			// The b8 entry holds a null class, so the voice button's NavClickListener receives
			// null.
			dashboard.findViewWithTag(screen[0]).setOnClickListener(
					new NavClickListener(this, (String) screen[0], (Class) screen[1]));
		}
		// Runs after wiring, so every button has its listener even while hidden and works once
		// shown again.
		showIcons();

		findViewById(R.id.messages).setOnClickListener(new MessageClickListener(this));
		findViewById(R.id.contact).setOnClickListener(new ContactClickListener(this));
		findViewById(R.id.site).setOnClickListener(new HomeSiteClickListener(this));
		findViewById(R.id.social).setOnClickListener(new GooglePlusClickListener(this));
		findViewById(R.id.icons).setOnClickListener(new SettingsClickListener(this));

		// An empty or absent id starts registration on every launch until one is stored.
		if (privatePrefs(this).getString("regId", "").length() == 0) {
			new GcmRegisterTask(this).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped once finish has been called.
		if (!isFinishing()) {
			showUnreadCount();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 0, whatever its result code or data, rereads icon
		// visibility.
		if (requestCode == 0) {
			showIcons();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		// Null when the ad lookup failed or when the launch redirected before any layout was set.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception x) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception x) {
		}
	}
}
