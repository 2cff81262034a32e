/*
 * Exercises the update path. A @Before step serves update-1 and update-2 JSON, creates an empty
 * d73 database, marks the database created at version 1, and answers phone-book lookups through a
 * fake contacts provider. UpdateService, started directly or through HomeService and the home
 * widget, should fetch the newer file, raise the version to 2, store directory records and queue
 * matching contacts. Other tests cover nothing newer, a malformed update that uses up the retries,
 * and the cap of ten tries. Results are polled from preferences because the work runs off the main
 * thread.
 */
package com.garvolor.mini.download;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.provide;
import static com.garvolor.mini.TestData.server;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.View;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.ContactRecord;
import com.garvolor.mini.HomeAppWidgetProvider;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;
import com.garvolor.mini.SearchActivity2;
import com.garvolor.mini.TestData;
import com.garvolor.mini.main.MainActivity;
import com.garvolor.mini.update.ContactItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void directoryAndPhoneBook() throws Exception {
		File folder = server();
		Files.writeString(new File(folder, "update-1.json").toPath(), "{\"d\":[]}");
		// Of these three records only 771234567 is known to the fake phone book, and it is the one
		// assertUpdated expects queued; the T=1 entry for 733333333 is expected to become a
		// findable directory record.
		Files.writeString(new File(folder, "update-2.json").toPath(),
				"{\"d\":[{\"P\":\"771234567\",\"A\":\"صنعاء\",\"N\":\"علي\",\"T\":\"5\"},"
						+ "{\"P\":\"779999999\",\"A\":\"عدن\",\"N\":\"غريب\",\"T\":\"5\"},"
						+ "{\"P\":\"733333333\",\"A\":\"تعز\",\"N\":\"سعيد\",\"T\":\"1\"}]}");
		phoneDb(new File(PrefsHelper.getDbPath(app), "d73.db"));
		PrefsHelper.setDbCreated(app, true);
		PrefsHelper.setVersion(1, app);
		// The fake lookup returns one named row only when the URI's last segment is 771234567, and
		// an empty cursor for every other number.
		provide(ContactsContract.AUTHORITY, uri -> {
			MatrixCursor book = new MatrixCursor(new String[] { "_id", ContactsContract.PhoneLookup.DISPLAY_NAME });
			if (uri.getLastPathSegment().equals("771234567"))
				book.addRow(new Object[] { 1, "علي من الهاتف" });
			return book;
		});
	}

	/**
	 * Shared checks after a successful update: version 2, exactly one pending contact with number
	 * 771234567, and 733333333 found with the name given in update-2.
	 */
	private void assertUpdated() {
		assertEquals(2, PrefsHelper.getVersion(app));
		List<?> queued = ContactDatabase.loadPendingContacts(app);
		assertEquals(1, queued.size());
		assertEquals("771234567", ((ContactItem) queued.get(0)).phone);
		assertEquals("سعيد", ((ContactRecord) ContactDatabase.findPhoneRecords(app, "733333333").get(0)).getName());
	}

	@Test
	public void newerUpdateIsSavedAndQueued() throws Exception {
		Robolectric.buildService(UpdateService.class, new Intent().putExtra("type", "5")).create().startCommand(0, 1);
		waitFor(() -> PrefsHelper.getVersion(app) == 2);

		assertUpdated();
	}

	@Test
	public void nothingNewerChangesNothing() throws Exception {
		PrefsHelper.setVersion(2, app);

		Robolectric.buildService(UpdateService.class, new Intent()).create().startCommand(0, 1);
		// With the version already at 2 there is nothing newer; the try counter reaching 1 shows
		// the service ran, and the extra 1500 ms wait gives any late write time to appear before
		// asserting nothing changed.
		waitFor(() -> PrefsHelper.getTryCount(app) == 1);
		waitFor(() -> false, 1500);

		assertEquals(2, PrefsHelper.getVersion(app));
		assertEquals(0, ContactDatabase.loadPendingContacts(app).size());
	}

	@Test
	public void brokenUpdateLeavesDatabaseUnlocked() throws Exception {
		// The rewritten update-2 has a record with no A or N fields; every attempt is expected to
		// fail until the counter hits 10, with the lock released and the version still 1.
		Files.writeString(new File(TestData.SERVER_FOLDER, "update-2.json").toPath(), "{\"d\":[{\"P\":\"733333333\",\"T\":\"1\"}]}");

		Robolectric.buildService(HomeService.class, new Intent()).create().startCommand(0, 1);
		waitFor(() -> PrefsHelper.getTryCount(app) == 10 && !PrefsHelper.isDbLocked(app));

		assertEquals(10, PrefsHelper.getTryCount(app));
		assertFalse(PrefsHelper.isDbLocked(app));
		assertEquals(1, PrefsHelper.getVersion(app));
	}

	@Test
	public void stopsAfterTenTries() throws Exception {
		// Starting at the cap, the service must stop itself without applying update-2; the further
		// second of waiting catches a delayed write.
		PrefsHelper.setTryCount(10, app);

		Service service = Robolectric.buildService(UpdateService.class, new Intent()).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		waitFor(() -> false, 1000);

		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(1, PrefsHelper.getVersion(app));
	}

	@Test
	public void widgetTapsOpenSearchAndVoiceSearchAndSync() throws Exception {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// The widget is inflated from the home layout so its views can be clicked; each click
		// queues a HomeService start that the test then runs by hand.
		int id = shadowOf(widgets).createWidget(HomeAppWidgetProvider.class, R.layout.home);
		View widget = shadowOf(widgets).getViewFor(id);

		widget.findViewById(R.id.textView1).performClick();
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(HomeService.class, search).create().startCommand(0, 1);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchActivity2.class.getName(), opened.getComponent().getClassName());
		// The widget's search tap is expected to open SearchActivity2 with w set to y, and the
		// same HomeService command must also carry out the update checked next.
		assertEquals("y", opened.getStringExtra("w"));
		waitFor(() -> PrefsHelper.getVersion(app) == 2);
		assertUpdated();

		widget.findViewById(R.id.imageButton1).performClick();
		Intent voice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(HomeService.class, voice).create().startCommand(0, 2);
		Intent listening = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("voice", listening.getStringExtra("by"));

		SearchActivity2 screen = Robolectric.buildActivity(SearchActivity2.class, opened).setup().get();
		// Backing out of a search opened from the widget is expected to start MainActivity.
		screen.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
