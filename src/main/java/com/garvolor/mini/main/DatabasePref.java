/*
 * A preference row for one database entry or database action, configured from its db1, db2 and
 * title XML attributes. refreshState looks for either named file in the database folder and marks
 * the entry ready. onClick dispatches on the key to a location callback, a help page in the
 * browser, a background search, or a download prompt. fetchDbInfo fills url, expectedSize, status
 * and possibly fileType from a remote JSON index, and needsDownload compares a local archive
 * against that expectedSize, so it should run after fetchDbInfo.
 */
package com.garvolor.mini.main;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatabasePref extends Preference {
	String dbName1 = "";
	String dbName2 = "";
	String titleText = "";
	Context context = null;
	boolean ready = false;

	public DatabasePref(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attribute names match case-insensitively; if a name repeats, its last value wins.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String attName = attrs.getAttributeName(i);
			String attVal = attrs.getAttributeValue(i);

			if (attName.equalsIgnoreCase("db1"))
				dbName1 = attVal;
			if (attName.equalsIgnoreCase("db2"))
				dbName2 = attVal;
			if (attName.equalsIgnoreCase("title"))
				titleText = attVal;
		}

		// Any exception from the file check is swallowed so that construction still succeeds.
		try {
			refreshState();
		} catch (Exception e) {
		}
	}

	final void showNotification(Context con, String message, String title) {
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;
		notification = new Notification(R.drawable.calllogo, message, when);
		final Intent notificationIntent = new Intent(con, MainActivity.class);
		// The current time, truncated to int, is the notification id, so calls made at different
		// moments post separate notifications instead of replacing each other.
		long uid = System.currentTimeMillis();
		notification.setLatestEventInfo(con, title, message, PendingIntent.getActivity(
				context, 0, notificationIntent, 0));
		notificationManager.notify((int) uid, notification);
	}

	void showErrorDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle());
		// A message that is blank after trimming falls back to the db_error1 string; msg must not
		// be null.
		if (msg.trim().length() > 0)
			builder.setMessage(msg);
		else
			builder.setMessage(context.getString(R.string.db_error1));
		builder.setPositiveButton("خذني للمساعدة", new HelpClickListener(this))
				.setNegativeButton("إغلاق", new CloseClickListener(this));
		builder.create().show();
	}

	final void showConfirmDialog(String msg, String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle());
		if (msg.trim().length() > 0)
			builder.setMessage(msg);
		else
			builder.setMessage(context.getString(R.string.db_error1));
		// The chosen path travels with the confirm listener, while the cancel listener gets only
		// this preference.
		builder.setPositiveButton("نعم", new ConfirmClickListener(this, path))
				.setNegativeButton("لا", new CancelClickListener(this));
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle());
		builder.setMessage("هل تريد أن يقوم يمن فون بإنزال قاعدة البيانات من النت وإنشائها لك؟");
		builder.setNegativeButton("لا", new DeclineClickListener(this));
		builder.setNeutralButton("مساعدة", new HelpButtonListener(this));
		// Dismissing with back closes the dialog without calling any of the three button
		// listeners.
		builder.setCancelable(true);
		builder.setPositiveButton("نعم", new DownloadClickListener(this));
		builder.show();
	}

	File selectedDir = null;

	final boolean needsDownload() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/Android/yemencontacts");
		boolean download = true;
		// Creates the folder if it is absent; a missing archive leaves download true.
		if (!folder.exists())
			folder.mkdirs();
		File archive = new File(Environment.getExternalStorageDirectory()
				+ "/Android/yemencontacts/" + fileType);
		PrefsHelper.logVerbose("Check File", archive.getAbsolutePath());
		if (archive.exists()) {
			String size = Long.toString(archive.length());
			PrefsHelper.logVerbose("File Exists with size", size);

			// Sizes are compared as decimal strings: a 1048576-byte file matches only an
			// expectedSize of exactly "1048576". Before fetchDbInfo sets it, expectedSize is "0",
			// which only a zero-length file matches.
			if (expectedSize.equals(size))
				download = false;
		}

		return download;
	}

	String status = "";
	String url = "";
	String altType = "";
	/**
	 * Set by fetchDbInfo from the matching index entry; expectedSize stays "0" until then.
	 */
	String expectedSize = "0";

	final void fetchDbInfo() {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get;
			get = new HttpGet(
					"https://support.example/dbpath.json?attredirects=0&d=1");
			HttpResponse response = client.execute(get);
			BufferedReader serverResponse = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent(),
							"UTF-8"));
			StringBuilder allContent = new StringBuilder();
			String line = null;
			// Lines are joined without separators, so the body becomes one string.
			while ((line = serverResponse.readLine()) != null) {

				allContent.append(line);

			}
			client.getConnectionManager().shutdown();

			PrefsHelper.logVerbose("JSON", allContent.toString());
			JSONObject json = null;
			int i;
			// Skip up to eight leading characters until the rest parses as JSON.
			for (i = 0; i < 8; i++) {

				try {
					PrefsHelper.logVerbose("JSON", Integer.toString(i));
					// Each attempt drops i leading characters, and the first offset that parses
					// wins; a body with two stray characters before the opening brace parses at i
					// = 2.
					json = new JSONObject(allContent.toString().substring(i));
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (i == 5) {
				PrefsHelper.logVerbose("Type2", altType);
			}
			// If no offset parsed, json is null here and the outer catch absorbs the exception.
			JSONArray arr = json.getJSONArray("d");

			PrefsHelper.logVerbose("Type", this.fileType);
			PrefsHelper.logVerbose("Type2", altType);

			// The first entry whose type equals fileType or altType wins. A match on altType also
			// switches fileType, so needsDownload then checks the alternative archive. With no
			// match, the fields keep their previous values.
			for (int k = 0; k < arr.length(); k++) {
				JSONObject entry = arr.getJSONObject(k);
				String type = entry.getString("type");
				PrefsHelper.logVerbose("dbpath", type);
				PrefsHelper.logVerbose("temp", type);
				if (type.equals(this.fileType)) {
					url = entry.getString("url");
					expectedSize = entry.getString("size");
					status = entry.getString("status");
					break;
				} else if (type.equals(altType)) {
					url = entry.getString("url");
					expectedSize = entry.getString("size");
					status = entry.getString("status");
					this.fileType = altType;
					break;
				}
			}

		} catch (Exception ex) {
			// Network, parsing and lookup failures all end here, possibly after only some of url,
			// expectedSize and status were set.
			ex.printStackTrace();
		}
	}

	public void refreshState() {

		// Only keys of up to three characters describe database files, so the longer action keys
		// skip this check. dbName1 is checked first; if neither file exists, ready and the summary
		// stay unchanged.
		if (getKey().length() <= 3 && !(context == null)) {
			String path = PrefsHelper.getDbPath(context);
			// zipName defaults to dbName1 with .db replaced by .zip, e.g. contacts.db becomes
			// contacts.zip. When dbName1 exists, it is overwritten with the database name itself,
			// which is then the key used to read status.
			this.zipName = dbName1.replace(".db", ".zip");
			File dbFile = new File(path + dbName1);
			if (dbFile.exists()) {
				zipName = dbName1;
				PrefsHelper.setDbCreated(context, true);
				ready = true;
				status = PrefsHelper.getStringPref(context, zipName);
				setSummary("جاهزة");

			} else {
				dbFile = new File(path + dbName2);
				if (dbFile.exists()) {
					zipName = dbName2.replace(".db", ".zip");
					PrefsHelper.setDbCreated(context, true);
					setSummary("جاهزة");
					ready = true;
				}
			}

		}

	}

	public void setDbLocationListener(PreferenceCallback listener) {
		this.dbLocationListener = listener;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

	}

	@Override
	protected void onClick() {
		// Let activity know a preference was selected
		if (this.getKey().equals("dbloc")) {
			if (dbLocationListener != null)
				dbLocationListener.onPreferenceSelected(this);
		} else if (getKey().equals("dbhelp")) {
			try {
				Intent browse = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://support.example/faq/manual_install"));
				getContext().startActivity(browse);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(context,
						"لا يوجد متصفح للإنترنت",
						Toast.LENGTH_LONG).show();
			}
		} else if (getKey().equals("dbsearch")) {
			// selectedDir is reset to the external storage root before each search task starts.
			selectedDir = Environment.getExternalStorageDirectory();
			new DatabaseSearchTask(this).execute("", "", "");
		} else {
			showDownloadDialog();
		}
	}

	/**
	 * Stays null until setDbLocationListener is called; clicking dbloc then does nothing.
	 */
	PreferenceCallback dbLocationListener = null;
	/**
	 * Names the archive that needsDownload checks and that fetchDbInfo matches in the index;
	 * fetchDbInfo may replace it with altType.
	 */
	String fileType = "";
	String zipName = "";
}
