/*
 * Shows the device call log as a list and opens an action dialog for a tapped entry. onCreate
 * builds a CallLogEntry list through loadCallLog, which also looks each number up in
 * ContactDatabase, and hands that list to CallLogAdapter. ItemClickListener passes the row
 * position to showCallDialog, which indexes the same list. The dialog's buttons delegate to
 * CallActionListener and CallClickListener, and onResume clears notifications.
 */
package com.garvolor.mini.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.R;
import com.garvolor.mini.ContactRecord;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.PrefUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallsLogActivity extends Activity {

	ListView listView = null;
	List calls = new ArrayList();
	CallLogAdapter adapter;
	/**
	 * Set to this in onCreate before loadCallLog runs, because loadCallLog passes it as the
	 * context for preference and database lookups.
	 */
	CallsLogActivity activity;
	private AdView adView;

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

	private List loadCallLog() {
		List calls = new ArrayList();
		// Sorting by date descending puts the newest calls first, so the count limit below keeps
		// the most recent ones.
		Cursor cur = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				null, null, null, "date DESC");

		if (cur != null) {
			int count = 0;
			while (cur.moveToNext()) {
				count++;
				String contactname = cur.getString(cur
						.getColumnIndex(CallLog.Calls.CACHED_NAME));
				String contactNumberLabel = cur.getString(cur
						.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
				String contactNumber = cur.getString(cur
						.getColumnIndex(CallLog.Calls.NUMBER));

				long call_date = cur.getLong(cur
						.getColumnIndex(CallLog.Calls.DATE));
				long duration = cur.getLong(cur
						.getColumnIndex(CallLog.Calls.DURATION));
				int call_type = cur.getInt(cur
						.getColumnIndex(CallLog.Calls.TYPE));

				String duration_sec = Long.toString(duration);
				Date d = new Date();
				d.setTime(call_date);
				String callDate = DateFormat.getDateTimeInstance().format(d);

				// A null number falls back to the cached number label, and a missing cached name
				// becomes a fixed placeholder that showCallDialog compares against.
				String number = contactNumber;
				if (contactNumber == null)
					number = contactNumberLabel;
				if (contactname == null)
					contactname = "الاسم غير محفوظ";

				// info keeps this not-found text unless the lookup returns at least one record, in
				// which case the first record's name is used. A null result or an exception keeps
				// the text, which makes showCallDialog offer the save button.
				String info = "لم يتم العثور على نتائج";
				CallLogEntry entry = new CallLogEntry();
				entry.time = callDate;
				entry.phone = number;
				entry.duration = duration_sec;
				entry.contactName = contactname;
				info = "لم يتم العثور على نتائج";
				List<ContactRecord> rs = new ArrayList<ContactRecord>();
				try {
					rs = ContactDatabase.findPhoneRecords(activity, number);
					if (rs != null) {
						if (rs.size() > 0) {
							info = rs.get(0).getName();
						}
					} else {
						info = "لم يتم العثور على نتائج";
					}

				} catch (Exception e1) {
					info = "لم يتم العثور على نتائج";
				}
				entry.info = info;

				if (call_type == CallLog.Calls.MISSED_TYPE)
					entry.callType = "MISSED";
				else if (call_type == CallLog.Calls.INCOMING_TYPE)
					entry.callType = "IN";
				else if (call_type == CallLog.Calls.OUTGOING_TYPE)
					entry.callType = "OUT";
				else if (call_type == CallLog.Calls.BLOCKED_TYPE)
					entry.callType = "REJECTED";
				else if (call_type == CallLog.Calls.REJECTED_TYPE)
					entry.callType = "CANCELED";
				calls.add(entry);

				// The limit is re-read from the "logtotal" preference on every row and defaults to
				// "50". After an entry is added, count == limit stops the loop, so with 50 at most
				// 50 entries are returned. Zero or a negative value means no limit, and an
				// unparsable value skips the check.
				try {
					String limitPref = PrefUtils.getStringPref("logtotal", activity,
							"50");
					int limit = 50;
					try {
						limit = Integer.parseInt(limitPref);
						if (limit > 0) {
							if (count == limit)
								break;
						}
					} catch (Exception e1) {
						continue;
					}

				} catch (Exception e1) {

				}

			}
			cur.close();
		}
		return calls;
	}

	final void showCallDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		final CallLogEntry entry = (CallLogEntry) calls.get(pos);
		View v = inflater.inflate(R.layout.contact_dialog, null);
		builder.setView(v);
		TextView title = (TextView) v.findViewById(R.id.dialogTitle);
		TextView details = (TextView) v.findViewById(R.id.dialogdetails1);
		final Button add = (Button) v.findViewById(R.id.y);
		Button call = (Button) v.findViewById(R.id.n);
		String text = "";
		final AlertDialog dialog = builder.create();
		// A found lookup name is added to the text and turns the first button into a view button
		// tagged "1"; otherwise it becomes a save button tagged "2". CallActionListener acts on
		// these tags.
		if (!entry.info.equals("لم يتم العثور على نتائج")) {
			text += "" + entry.info + "\n";
			add.setText("عرض");
			add.setTag("1");
		} else {
			add.setText("حفظ");
			add.setTag("2");
		}
		// The cached name is shown only when it is not the loadCallLog placeholder, and the number
		// always ends the text.
		if (!entry.contactName.equals("الاسم غير محفوظ"))
			text += "" + entry.contactName + "\n";
		text += "" + entry.phone;
		call.setText("إتصال");
		add.setOnClickListener(new CallActionListener(this, add, entry, dialog));

		call.setOnClickListener(new CallClickListener(this, entry, dialog));
		title.setText("يمن فون");
		details.setText(text);
		dialog.show();
	}

	private void setListClickListener() {
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_left);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.log_main);
		final TextView title = (TextView) findViewById(R.id.textView1);
		title.setText("سجل المكالمات");
		try {
			adView = (AdView) findViewById(R.id.adView);
			// The result of PrefsHelper.getAdsCount is used as a visibility value. Any exception
			// leaves the ad view as the layout set it.
			adView.setVisibility(PrefsHelper.getAdsCount(activity));
		} catch (Exception e) {

		}
		try {
			listView = (ListView) findViewById(R.id.list);
			setListClickListener();
			// The adapter and showCallDialog share the list returned here. If any step fails, a
			// toast reports it.
			calls = loadCallLog();
			adapter = new CallLogAdapter(activity, calls);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			Toast.makeText(this, "تعذر قراءة سجل المكالمات", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			Intent i = this.getIntent();
			Bundle ex = i.getExtras();
			// The notification id comes from the launching intent's "id" extra. With no extras,
			// getExtras returns null, and the exception path cancels all of this app's
			// notifications instead.
			long id = ex.getLong("id");
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
			mNotificationManager.cancel((int) id);
		} catch (Exception e) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
			mNotificationManager.cancelAll();
		}
	}
}
