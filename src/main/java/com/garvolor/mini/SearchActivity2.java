/*
 * Looks up contact records for a number typed or spoken into searchBox and lists them with call,
 * save, edit and delete actions. A tap on button1 reaches myClickHandler and then startSearch,
 * which checks the local database and runs SearchTask; that task calls runSearch off the UI thread
 * and renders through ResultAdapter, sharing the fields results, adapter, progressDialog and
 * activity. Voice input passes a text-to-speech data check, then speech recognition, and a numeric
 * transcript is typed into searchBox before button1 is clicked.
 */
package com.garvolor.mini;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity2 extends ListActivity implements
		OnMultiChoiceClickListener, OnInitListener, Callback {
	static final int VOICE_DATA_CHECK = 707;

	GEditText searchBox;
	/**
	 * Written by SearchTask on its background thread and read in its onPostExecute; null there
	 * means the search threw.
	 */
	List results;
	ArrayAdapter adapter;
	/**
	 * Set to this in onCreate; SearchTask uses it as dialog context and to reach views.
	 */
	ListActivity activity = null;
	ProgressDialog progressDialog;
	/**
	 * Parallel to dbFiles by index: a true slot makes runSearch's provider loop search that file.
	 * The same array seeds and receives the checkboxes of the provider dialog.
	 */
	boolean selectedProviders[] = { false, false, false, false, false };
	String dbFiles[] = { "d77.db", "d73.db", "d71.db", "d70.db", "dXX.db" };

	private void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Only the positive button hands the entry to DeleteRecordClickListener; the entry's name is
	 * the dialog title.
	 */
	private void confirmDelete(ContactEntry entry) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(entry.name);
		alert.setMessage("هل تريد الحذف؟");

		alert.setPositiveButton("موافق", new DeleteRecordClickListener(this,
				entry));

		alert.setNegativeButton("إلغاء", new NoOpCancelListener(this));

		alert.create().show();
	}

	private boolean isNumeric(String str) {
		// Accepts an optional minus and fraction: "-12.5" and "777" match, "12a" and "1." do not.
		return str.matches("-?\\d+(\\.\\d+)?"); // a number with an optional
												// sign and fraction
	}

	TextToSpeech mTts = null;

	private void showProviderDialog() {

		// Takes the first five entries of R.array.providers, one per selectedProviders slot; a
		// shorter array throws here.
		List items = new ArrayList();
		String providers[] = getResources().getStringArray(R.array.providers);

		items.add(providers[0]);
		items.add(providers[1]);
		items.add(providers[2]);
		items.add(providers[3]);
		items.add(providers[4]);

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(getString(R.string.str37));

		b.setMultiChoiceItems((CharSequence[]) items
				.toArray(new CharSequence[items.size()]), selectedProviders,
				this);
		b.setPositiveButton(getString(R.string.str38),
				new SelectionConfirmListener(this));

		b.show();
	}

	private boolean isWordSearch(String string) {
		return true;
	}

	/**
	 * Uses ContactDatabase.findPhoneRecords when isWordSearch agrees, which it does for every
	 * input, otherwise merges searchByName results for each selected dbFiles entry. Any exception
	 * turns the result into null, which SearchTask reports as a database that is not ready.
	 */
	final List runSearch() {

		List results = new ArrayList();

		try {
			if (isWordSearch(searchBox.getText().toString())) {

				String term = searchBox.getText().toString();
				PrefsHelper.logVerbose("Search", term);
				results = ContactDatabase.findPhoneRecords(this, term);
			} else {

				String term = searchBox.getText().toString();

				for (int i = 0; i < selectedProviders.length; i++) {

					if (selectedProviders[i]) {
						results.addAll(ContactDatabase.searchByName(activity,
								term, dbFiles[i]));
					}
				}
			}

		} catch (Exception e1) {
			Log.v("Search Error", String.valueOf(e1.getMessage()));
			results = null;
		}

		return results;
	}

	final void showAbout(String reason) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("يمن فون");
		alertDialog.setMessage(reason);

		alertDialog.setButton("إغلاق", new DismissClickListener(this));
		alertDialog.setIcon(R.drawable.menuitem_about);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	final void startSearch() {

		try {
			PrefsHelper.isDbLocked(activity);
			// Clears the old rows so they do not show while the new search runs.
			activity.setListAdapter(null);

			if (!isWordSearch(searchBox.getText().toString())) {

				// Trims, collapses double spaces, then turns spaces into "%", e.g. " Ali  Saleh "
				// becomes "Ali%Saleh"; a single word has no "%" and is refused with a toast.
				String term2 = searchBox.getText().toString().trim()
						.replace("  ", " ").replace(" ", "%");
				if (!term2.contains("%")) {

					Toast.makeText(this, getString(R.string.str34),
							Toast.LENGTH_LONG).show();
					// This return comes before button1 is disabled below, so it stays usable.
					return;
				}

				((TextView) findViewById(R.id.total))
						.setText(getString(R.string.str32));
			}

			((Button) findViewById(R.id.button1)).setEnabled(false);

		} catch (Exception e) { }

		// The try above swallows errors, so this check runs regardless; on a missing database
		// button1 is re-enabled here because no SearchTask will do it.
		if (!ContactDatabase.hasLocalDatabase(searchBox.getText().toString(),
				activity)) {
			((Button) activity.findViewById(R.id.button1)).setEnabled(true);
			showErrorDialog("قاعدة بيانات "
					+ ContactDatabase.getCarrierName(searchBox.getText()
							.toString()) + " غير جاهزة. هل نسختها للهاتف؟");
		} else {

			// These strings reach doInBackground, but loadResults does not read them.
			new SearchTask(this).execute("String1", "String2", "String3");
		}
	}

	/**
	 * The alert_dialog layout supplies the title and message views; the buttons go to
	 * ManualLinkClickListener and NoOpClickListener.
	 */
	final void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();

		View dialog = inflater.inflate(R.layout.alert_dialog, null);
		builder.setView(dialog);

		TextView text1 = (TextView) dialog.findViewById(R.id.dialogTitle);
		TextView text2 = (TextView) dialog.findViewById(R.id.dialogdetails1);

		text1.setText("يمن فون");
		text2.setText(message);

		builder.setPositiveButton("ما هو الحل", new ManualLinkClickListener(
				this)).setNegativeButton("خروج", new NoOpClickListener(this));
		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	final ArrayList<String> createEmptyList() {
		return new ArrayList<String>();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

		if (isChecked) {
			selectedProviders[which] = true;
		} else {
			selectedProviders[which] = false;
		}
	}

	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, since window features cannot be requested once content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		activity = this;
		setContentView(R.layout.activity_search);

		searchBox = (GEditText) findViewById(R.id.editText1);
		searchBox.setClearListener(this);
		searchBox.setInputType(InputType.TYPE_CLASS_PHONE);

		try {
			adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(PrefsHelper.getAdsCount(activity));
		} catch (Exception e) {
		}

		((TextView) findViewById(R.id.textView1)).setText("يمن فون");

		try {
			// Without extras bundle is null and this throws; the empty catch then skips the
			// auto-search, and the same holds for "by" below.
			if (bundle.getString("data") != null) {
				searchBox.setText(bundle.getString("data"));
				Button button1 = (Button) findViewById(R.id.button1);
				// A number passed in starts a search exactly as a tap on button1 would.
				button1.performClick();
				button1.setFocusableInTouchMode(true);
				button1.requestFocus();
			}

		} catch (Exception e) {
		}

		try {
			if (bundle.getString("by") != null) {

				if (bundle.getString("by").equals("voice")) {
					startVoiceSearch();
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Needs a network connection and an installed handler for ACTION_RECOGNIZE_SPEECH. It first
	 * checks TTS data, and the result arrives in onActivityResult under VOICE_DATA_CHECK.
	 */
	private void startVoiceSearch() {

		if (PrefsHelper.isNetworkAvailable(activity) == false) {
			Toast.makeText(activity, "لايوجد إتصال بالإنترنت",
					Toast.LENGTH_LONG).show();

			return;
		}

		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			Toast.makeText(activity, getString(R.string.notsup),
					Toast.LENGTH_LONG).show();
		} else {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

			startActivityForResult(checkIntent, VOICE_DATA_CHECK);

		}
	}

	@Override
	public void onComplete() {
		// Runs through the Callback registered on searchBox in onCreate and restarts voice input.
		startVoiceSearch();
	}

	public void myClickHandler(View v) {

		hideKeyboard(v);

		switch (v.getId()) {

		case R.id.save:

			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.NAME,
					((String) v.getTag()).split(";")[1]);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE,
					((String) v.getTag()).split(";")[0]);
			intent.putExtra("finishActivityOnSaveCompleted", true);

			intent.putExtra("finishActivityOnSaveCompleted", true);

			startActivity(intent);

			overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);

			break;
		case R.id.del:

			// Delete and edit buttons carry the ContactRecord itself; its fields are copied into a
			// ContactEntry for confirmDelete.
			ContactRecord reco = (ContactRecord) v.getTag();

			ContactEntry entry = new ContactEntry();
			entry.address = reco.getAddress();
			entry.name = reco.getName();
			entry.phone = reco.getPhone();

			confirmDelete(entry);

			break;
		case R.id.button1:

			if (searchBox.getText().toString().trim().length() != 0) {

				if (isWordSearch(searchBox.getText().toString())) {
					startSearch();
				} else {
					showProviderDialog();
				}

			}

			break;
		case R.id.call:
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The tag is the record's phone as set by ResultAdapter; only
				// ActivityNotFoundException is caught, and it is just logged.
				callIntent.setData(Uri.parse("tel:" + v.getTag()));
				startActivity(callIntent);

				overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);

			} catch (ActivityNotFoundException activityException) {
				Log.e("helloandroid dialing example", "Call failed",
						activityException);
			}
			break;

		case R.id.edit_btn:

			Intent myIntent = new Intent(getBaseContext(), EditActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// Starting from the base context, which is not an Activity, needs
			// FLAG_ACTIVITY_NEW_TASK.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ContactRecord record = (ContactRecord) v.getTag();
			myIntent.putExtra("type", "edit");
			// "no" is the current searchBox text, not the record's phone.
			myIntent.putExtra("no", searchBox.getText().toString());
			myIntent.putExtra("name", record.getName());
			myIntent.putExtra("address", record.getAddress());

			getBaseContext().startActivity(myIntent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_DATA_CHECK) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// voice data present, start speech recognition
				Intent listenIntent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				listenIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				listenIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
						getString(R.string.thenum));
				listenIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
						"com.garvolor.mini");
				// Requests Arabic recognition; the transcript returns under request code 1234
				// below.
				listenIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-AE");

				startActivityForResult(listenIntent, 1234);

				overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
			} else {
				// missing data, install it
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}

		} else if (requestCode == 1234 && resultCode == RESULT_OK) {

			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Only the first result is used, with every space removed, e.g. "777 123 456" becomes
			// "777123456"; a cancelled recognition lacks RESULT_OK and is ignored.
			final String raw_data = thingsYouSaid.get(0).toString()
					.replace("  ", "").replace(" ", "");

			if (isNumeric(raw_data)) {

				searchBox.setText(raw_data);

				Button button1 = (Button) findViewById(R.id.button1);
				button1.performClick();
				button1.setFocusableInTouchMode(true);
				button1.requestFocus();

			} else {
				Toast.makeText(this, getString(R.string.notun2) + ": "+ raw_data ,Toast.LENGTH_LONG).show();
				// A non-numeric transcript is shown and listening restarts, repeating until a
				// number is heard or the user cancels.
				startVoiceSearch();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// This finishes the activity first; when the launch extra "w" is "y", MainActivity then
		// starts in a cleared task. Missing extras throw and are ignored, leaving only the exit
		// animation.
		super.onBackPressed();
		try {
			if (getIntent().getExtras().getString("w") != null) {
				if (getIntent().getExtras().getString("w").equals("y")) {

					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(intent);

					overridePendingTransition(0, R.anim.slide_out_left);

					finish();
				}
			}

		} catch (Exception e) {
		}
		overridePendingTransition(0, R.anim.slide_out_left);
	}

	@Override
	public void onInit(int status) {
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("Ring Activity", "Paused");
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Analytics start and stop are paired in onStart and onStop; failures are ignored.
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
