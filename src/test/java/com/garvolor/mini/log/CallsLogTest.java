/*
 * Feeds CallsLogActivity a fake call-log provider with four calls and a directory database that
 * knows only 771234567, then checks each row's text and icon. The contact name comes from the call
 * log's cached name and the directory name from the database, each with a fixed text when missing.
 * The icon follows the call type. Tapping a row opens a dialog whose first button shows a found
 * number or saves an unknown one, and whose second button calls. An id extra cancels that
 * notification when the screen opens.
 */
package com.garvolor.mini.log;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.provide;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolor.mini.EditActivity;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;
import com.garvolor.mini.SearchActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallsLogTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void deviceCallLog() {
		// phoneDb takes pipe-separated rows; this one is the directory's only match.
		phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"), "771234567|علي أحمد|صنعاء");
		MatrixCursor calls = new MatrixCursor(new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
				CallLog.Calls.DURATION, CallLog.Calls.TYPE });
		calls.addRow(new Object[] { 1, "أبو علي", "جوال", "771234567", 1700000000000L, 65, CallLog.Calls.INCOMING_TYPE });
		calls.addRow(new Object[] { 2, null, null, "733333333", 1700000100000L, 0, CallLog.Calls.MISSED_TYPE });
		calls.addRow(new Object[] { 3, null, null, "711111111", 1700000200000L, 30, CallLog.Calls.OUTGOING_TYPE });
		// This row's raw type value is expected to show the blocked icon.
		calls.addRow(new Object[] { 4, null, null, "700000000", 1700000300000L, 0, 6 });
		// Every query to the call-log authority gets this same cursor, whatever the URI.
		provide(CallLog.AUTHORITY, uri -> calls);
	}

	private CallsLogActivity open(Intent intent) {
		return Robolectric.buildActivity(CallsLogActivity.class, intent).setup().get();
	}

	private static View row(CallsLogActivity log, int position) {
		return log.listView.getAdapter().getView(position, null, log.listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Icons are compared by the resource id Robolectric records for the drawable.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowsShowCallsResolvedInDirectory() {
		CallsLogActivity log = open(new Intent());

		assertEquals(4, log.listView.getAdapter().getCount());
		View first = row(log, 0);
		assertEquals("771234567", text(first, R.id.phone));
		assertEquals("أبو علي", text(first, R.id.contact_name));
		assertEquals("علي أحمد", text(first, R.id.name));
		assertEquals("IN", text(first, R.id.calltype));
		assertEquals("65", text(first, R.id.duration));
		assertEquals(R.drawable.call_log_incoming, icon(first));
		View second = row(log, 1);
		assertEquals("الاسم غير محفوظ", text(second, R.id.contact_name));
		assertEquals("لم يتم العثور على نتائج", text(second, R.id.name));
		assertEquals(R.drawable.call_log_missed, icon(second));
		assertEquals(R.drawable.call_log_outgoing, icon(row(log, 2)));
		assertEquals(R.drawable.call_log_blocked, icon(row(log, 3)));
	}

	@Test
	public void logtotalLimitsRows() {
		// logtotal is stored as a string; setting it to 2 before opening limits the list to two
		// rows out of four.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("logtotal", "2").commit();

		assertEquals(2, open(new Intent()).listView.getAdapter().getCount());
	}

	private AlertDialog tapRow(CallsLogActivity log, int position) {
		ListView list = log.listView;
		list.performItemClick(row(log, position), position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tapOffersShowSaveAndCall() {
		CallsLogActivity log = open(new Intent());

		AlertDialog found = tapRow(log, 0);
		// For a number found in the directory, the first dialog button shows a label and opens
		// SearchActivity2 with the number in the data extra.
		View show = shadowOf(found).getView().findViewById(R.id.y);
		assertEquals("عرض", ((TextView) show).getText().toString());
		show.performClick();
		Intent search = shadowOf(log).getNextStartedActivity();
		assertEquals(SearchActivity2.class.getName(), search.getComponent().getClassName());
		assertEquals("771234567", search.getStringExtra("data"));

		AlertDialog unknown = tapRow(log, 1);
		// For 733333333, which has no directory match, the same button opens EditActivity with the
		// number in the no extra.
		shadowOf(unknown).getView().findViewById(R.id.y).performClick();
		Intent save = shadowOf(log).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), save.getComponent().getClassName());
		assertEquals("733333333", save.getStringExtra("no"));

		AlertDialog again = tapRow(log, 1);
		// The second button places a direct call with ACTION_CALL and a tel URI for the tapped
		// number.
		shadowOf(again).getView().findViewById(R.id.n).performClick();
		Intent call = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:733333333", call.getDataString());
	}

	@Test
	public void openingFromNotificationCancelsIt() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(42, new Notification());
		nm.notify(43, new Notification());

		// The id extra is a long; only notification 42 may be cancelled, and 43 must remain.
		open(new Intent().putExtra("id", 42L));

		assertEquals(1, shadowOf(nm).size());
		assertEquals(null, shadowOf(nm).getNotification(42));
	}
}
