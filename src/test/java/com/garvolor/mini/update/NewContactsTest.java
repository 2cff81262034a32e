/*
 * Tests the screen listing queued new contacts. Before each test a phone database is created, two
 * contacts are queued through ContactDatabase.upsertContact, and the contacts provider is replaced
 * so that only 771234567 has a phone book name. Tests tick rows or select all, confirm save or
 * delete, then check the list, the local directory, the pending queue and the posted form. The
 * main looper is idled after each screen action so posted list updates take effect before rows are
 * read.
 */
package com.garvolor.mini.update;

import static com.garvolor.mini.TestData.openDatabases;
import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.posts;
import static com.garvolor.mini.TestData.provide;
import static com.garvolor.mini.TestData.server;
import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.ContactEntry;
import com.garvolor.mini.ContactRecord;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewContactsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void queuedContacts() throws Exception {
		// Creates d77.db at the database path, so the lookups below have a database to search.
		phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"));
		queue("771234567", "علي", "صنعاء");
		queue("772222222", "سعيد", "عدن");
		// Phone lookup gives a name only for 771234567; any other number gets an empty cursor.
		provide(ContactsContract.AUTHORITY, uri -> {
			MatrixCursor book = new MatrixCursor(new String[] { "_id", ContactsContract.PhoneLookup.DISPLAY_NAME });
			if (uri.getLastPathSegment().equals("771234567"))
				book.addRow(new Object[] { 1, "أبو علي" });
			return book;
		});
	}

	private void queue(String phone, String name, String address) throws Exception {
		ContactEntry entry = new ContactEntry();
		entry.phone = phone;
		entry.name = name;
		entry.address = address;
		ContactDatabase.upsertContact(entry, app);
	}

	/** Queues more contacts than the screen shows, and selects them all. */
	private NewContactsActivity openLongListAndSelectAll() throws Exception {
		// Adds twenty more, 770000010 to 770000029, for 22 queued in all.
		for (int i = 10; i < 30; i++)
			queue("7700000" + i, "اسم " + i, "إب");
		NewContactsActivity screen = open();
		// Fewer child views than rows shows some rows are off screen, so select all must reach
		// rows that have no view.
		assertTrue(screen.getListView().getChildCount() < 22);
		// textView11 is tapped as the select all control.
		screen.findViewById(R.id.textView11).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private NewContactsActivity open() {
		NewContactsActivity screen = Robolectric.buildActivity(NewContactsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tick(NewContactsActivity screen, int position) {
		ListView list = screen.getListView();
		// Clicks the row's child view, so it only reaches rows that are on screen.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm(NewContactsActivity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Waits for the list to refresh: from two rows, saving one leaves one, and after select
		// all nothing is left.
		waitFor(() -> screen.getListView().getAdapter().getCount() < 2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowsShowQueuedContacts() {
		NewContactsActivity screen = open();

		View row = screen.getListView().getChildAt(0);
		assertEquals("علي", text(row, R.id.cname));
		assertEquals("771234567", text(row, R.id.cphone));
		// The time column shows hours, minutes and seconds only.
		assertTrue(text(row, R.id.cdate).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("أبو علي", text(row, R.id.cname2));
		// A number with no phone book match shows ?.
		assertEquals("?", text(screen.getListView().getChildAt(1), R.id.cname2));
	}

	@Test
	public void savingTickedWritesDirectorySubmitsAndLeavesList() throws Exception {
		// server() is called before saving; posts() below reads back what was submitted.
		server();
		NewContactsActivity screen = open();

		tick(screen, 0);
		assertTrue(((CheckBox) screen.getListView().getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		confirm(screen, R.id.save);

		// Only the saved row leaves the list; the unticked one stays queued.
		assertEquals(1, screen.getListView().getAdapter().getCount());
		ContactRecord saved = (ContactRecord) ContactDatabase.findPhoneRecords(app, "771234567").get(0);
		assertEquals("علي", saved.getName());
		assertEquals("صنعاء", saved.getAddress());
		// The post carries phone, name and address as form entry fields, in that order.
		assertTrue(posts().contains("entry.587991396=771234567&entry.900340509=علي&entry.1042030609=صنعاء"));
	}

	@Test
	public void selectAllThenDeleteEmptiesList() throws Exception {
		int open = openDatabases();
		NewContactsActivity screen = openLongListAndSelectAll();

		confirm(screen, R.id.del);

		assertEquals(0, screen.getListView().getAdapter().getCount());
		// Delete clears the queue as well, and the deleted contact is not added to the directory.
		assertEquals(0, ContactDatabase.loadPendingContacts(app).size());
		assertEquals(0, ContactDatabase.findPhoneRecords(app, "771234567").size());
		assertEquals(open, openDatabases());
	}

	@Test
	public void selectAllSavesRowsOffScreenToo() throws Exception {
		server();
		NewContactsActivity screen = openLongListAndSelectAll();

		confirm(screen, R.id.save);

		assertEquals(0, ContactDatabase.loadPendingContacts(app).size());
		// The last contact queued, off screen when everything was selected, is saved as well.
		assertEquals(1, ContactDatabase.findPhoneRecords(app, "770000029").size());
	}

	@Test
	public void nothingTickedAsksNothingAndHelpExplains() {
		NewContactsActivity screen = open();

		screen.findViewById(R.id.save).performClick();
		// With nothing ticked, save asks nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		screen.findViewById(R.id.help).performClick();
		// Help explains the save button ("حفظ") in a dialog.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("حفظ"));
	}
}
