/*
 * Shows a three-field form for number, name and address, prefilled from intent extras, and leaves
 * the save to SaveClickListener. submitForm posts the three values plus the device's account name
 * as a URL-encoded form and blocks until the response arrives, so it belongs off the main thread.
 * The activity field is this activity, kept for the helpers. Ad and analytics calls sit inside try
 * blocks, so their exceptions are swallowed and the screen still opens.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form for one directory record. Extras no, name and address prefill the fields; save writes the
 * record into the local database and submits it.
 */
public class EditActivity extends Activity {

	Activity activity;

	ProgressDialog progressDialog;

	MyEditText numberField, nameField, addressField;

	/**
	 * A null view is ignored; the window token is taken from the given view, so any view in this
	 * window works.
	 */
	final void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	final void submitForm(String phone, String name, String address) throws IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"https://docs.google.com/forms/d/FORM_ID/formResponse");
		// Starts empty so a failed account lookup still submits, with an empty account field.
		String account = "";
		try {
			account = AccountHelper.getGoogleAccountName(activity);
		} catch (Exception x) {
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each key is a fixed form field identifier; the order of the pairs sets their order in
		// the encoded body.
		nameValuePairs.add(new BasicNameValuePair("entry.587991396", phone));
		nameValuePairs.add(new BasicNameValuePair("entry.900340509", name));
		nameValuePairs.add(new BasicNameValuePair("entry.1042030609", address));
		nameValuePairs.add(new BasicNameValuePair("entry.1398466793", account));
		nameValuePairs.add(new BasicNameValuePair("pageHistory", "0"));
		nameValuePairs.add(new BasicNameValuePair("draftResponse", "[]"));
		// If encoding fails, no entity is set and the post still goes out with no body.
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			PrefsHelper.logVerbose("UnsupportedEncodingException", e.getMessage());
		}

		// The response is not read; only a thrown IOException tells the caller the submit failed.
		httpclient.execute(httppost);
	}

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
		activity = this;
		setContentView(R.layout.activity_edit);

		try {
			adView = (AdView) findViewById(R.id.adView);
			// getAdsCount's value goes straight into setVisibility; a missing or mistyped ad view
			// throws and is caught, leaving adView null.
			adView.setVisibility(PrefsHelper.getAdsCount(this));
		} catch (Exception e) {
		}

		((TextView) findViewById(R.id.textView1)).setText("تعديل البيانات");
		numberField = (MyEditText) findViewById(R.id.editText1);
		nameField = (MyEditText) findViewById(R.id.editText2);
		addressField = (MyEditText) findViewById(R.id.editText3);

		// Without extras the three fields stay empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			numberField.setText(bundle.getString("no"));
			nameField.setText(bundle.getString("name"));
			addressField.setText(bundle.getString("address"));
		}

		((Button) findViewById(R.id.save)).setOnClickListener(new SaveClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// adView is null when the lookup in onCreate failed, hence the check before destroying it.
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
