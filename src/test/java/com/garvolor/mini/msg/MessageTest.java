/*
 * Tests the message inbox screen against the app's message table. Messages are inserted through
 * ContactDatabase and given increasing dates, then MessageActivity is built and its rows are read
 * through the list adapter. Rows are checked for order, time text and the unread or read icon, and
 * taps for the dialog or browser intent they open. Comparing the open database count before and
 * after checks that the screen closes every database it opens.
 */
package com.garvolor.mini.msg;

import static com.garvolor.mini.TestData.openDatabases;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Gives each stored message its own date, the later stored the newer. */
	private void dateMessages() {
		// Opens the app's database file directly to rewrite dates and closes it again, so the open
		// database count is unchanged.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PrefsHelper.getDbRoot(app) + "/GarvoLor.db", null, 0);
		// Each date is a fixed base time plus ID minutes: message ID 2 shows 00:02:00, and a later
		// insert with a higher ID sorts as newer.
		db.execSQL("UPDATE MESSAGES SET CREATE_DATE = datetime('2026-01-01', '+' || ID || ' minutes')");
		db.close();
	}

	private static View row(MessageActivity screen, int position) {
		ListView list = screen.getListView();
		// Passes no view to reuse, so the row is built from the adapter's current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	private static int icon(View row) {
		// The resource id the row icon's drawable came from, to compare against R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
	}

	private static void tap(MessageActivity screen, int position) {
		// Position is passed as the row id as well.
		screen.getListView().performItemClick(row(screen, position), position, position);
	}

	@Test
	public void newestFirstAndTapsOpenThenMarkRead() throws Exception {
		int open = openDatabases();
		ContactDatabase.insertInboxMessage("أهلاً", "نص الرسالة", app);
		ContactDatabase.insertUrlMessage("رابط", "https://support.example/news", app);
		dateMessages();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();

		// The link message was inserted last, so with the newest first it is at position 0.
		assertEquals("رابط", title(row(screen, 0)));
		assertEquals("2026-01-01 00:02:00", ((TextView) row(screen, 0).findViewById(android.R.id.text2)).getText().toString());
		assertEquals(R.drawable.news_message_blue2, icon(row(screen, 0)));

		tap(screen, 1);
		AlertDialog body = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("نص الرسالة", shadowOf(body).getMessage());
		// Opening the text message turns its icon from the blue unread one to the plain one, while
		// the unopened row 0 stays blue.
		assertEquals(R.drawable.news_message2, icon(row(screen, 1)));
		assertEquals(R.drawable.news_message_blue2, icon(row(screen, 0)));

		tap(screen, 0);
		Intent browse = shadowOf(screen).getNextStartedActivity();
		assertEquals("https://support.example/news", browse.getDataString());
		assertEquals(R.drawable.news_message2, icon(row(screen, 0)));
		// Both taps marked their messages read, so nothing is left unread.
		assertEquals(0, ContactDatabase.countUnreadMessages(app));
		assertEquals(open, openDatabases());
	}

	@Test
	public void keepsNewestThirty() throws Exception {
		for (int i = 1; i <= 35; i++)
			ContactDatabase.insertInboxMessage("رسالة " + i, "نص", app);
		dateMessages();

		// The first screen is expected to cut the table down to the newest 30, so the second one
		// sees only those.
		Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();

		assertEquals(30, again.getListView().getAdapter().getCount());
		assertEquals("رسالة 35", title(row(again, 0)));
		// Messages 1 to 5 were dropped, so the oldest row, at 29, is message 6.
		assertEquals("رسالة 6", title(row(again, 29)));
	}
}
