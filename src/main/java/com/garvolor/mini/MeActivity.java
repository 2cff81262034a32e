/*
 * A screen where the user enters their own name and phone number. onCreate fills two MyEditText
 * fields from PrefsHelper, shows a notice when offline, and gives the save button a
 * MeSaveClickListener bound to this activity. submitForm posts the name, phone and device account
 * name as URL-encoded form fields with a blocking HTTP client, so it belongs off the main thread.
 * The ad view's visibility is set on create and destroyed with the activity, and analytics
 * tracking runs between onStart and onStop.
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MeActivity extends Activity {

	/**
	 * Set to this in onCreate; submitForm uses it for the account lookup, so onCreate must run
	 * first.
	 */
	Activity activity;

	ProgressDialog progressDialog;

	final void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	final void submitForm(String name, String phone) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"https://docs.google.com/forms/d/YOUR_FORM_ID/formResponse");
		// If the account lookup fails, an empty string is sent in its place.
		String account = "";
		try {
			account = AccountHelper.getGoogleAccountName(activity);
		} catch (Exception x) {
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("entry_694539598", name));
		nameValuePairs
				.add(new BasicNameValuePair("entry_244291602", phone));
		nameValuePairs
				.add(new BasicNameValuePair("entry_248958036", account));
		// These two fields are always sent with fixed values alongside the three entries.
		nameValuePairs.add(new BasicNameValuePair("pageHistory", "0"));
		nameValuePairs.add(new BasicNameValuePair("draftResponse", "%5B%5D%0D%0A"));
		try {
			// If encoding fails, the post goes out without a body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			PrefsHelper.logVerbose("UnsupportedEncodingException", e.getMessage());
		}

		// The response is discarded and errors are only logged, so the caller cannot tell whether
		// the submission succeeded.
		try {
			// Execute HTTP Post Request
			httpclient.execute(httppost);

		} catch (ClientProtocolException e) {
			PrefsHelper.logVerbose("ClientProtocolException", e.getMessage());
		} catch (IOException e) {
			PrefsHelper.logVerbose("IOException", e.getMessage());
		}
		// The client is created and shut down on every call, so no connections carry over between
		// submissions.
		httpclient.getConnectionManager().shutdown();
	}

	MyEditText nameField,phoneField;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling so the slide_out_left exit animation replaces the
		// standard transition.
		overridePendingTransition(	0, R.anim.slide_out_left);	
	}


	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_new);

		try {

			adView = (AdView) this.findViewById(R.id.adView);
			// The value from getAdsCount is used directly as a View visibility constant. Any
			// failure, such as a missing adView, is ignored.
			adView.setVisibility(PrefsHelper.getAdsCount(this));

		} catch (Exception e) {
		}


		final TextView textView = (TextView) findViewById(R.id.textView1);
		 nameField = (MyEditText) findViewById(R.id.editText1);
		nameField.setText(PrefsHelper.getCname(this));
		phoneField = (MyEditText) findViewById(R.id.editText2);
		phoneField.setText(PrefsHelper.getCphone(this));
		
			try {
				
				textView.setText("بياناتي");
			} catch (Exception ex) {
			}
			TextView alert = (TextView) findViewById(R.id.alert);
		// The notice is replaced only when there is no network; otherwise the layout's own text
		// stays.
		if (!PrefsHelper.isNetworkAvailable(activity)) {
			alert.setText("سيتم تصحيح اسمك ورقمك في دليل الهاتف وارسالة للجميع");
		}
	
		Button save =((Button) findViewById(R.id.save));
		save.setOnClickListener(new MeSaveClickListener(this));
				}

	@Override
	protected void onDestroy() {
		// Releases the ad view's resources before the activity is torn down.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Analytics failures are ignored so they cannot affect the activity lifecycle.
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
