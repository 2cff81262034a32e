/*
 * Drives the database setup screen under Robolectric. Each test opens DatabaseSettings with the
 * extra that MainActivity sends, then taps preferences and dialog buttons through the shared
 * helpers. It checks the preference summaries ("جاهزة" ready, "غير جاهزة" not ready), files on
 * external storage, the database path stored by PrefsHelper and the lookups in ContactDatabase.
 * Download tests put a zipped phone database in the folder server() returns and poll with waitFor
 * until the background work has ended. Picker and search tests build databases straight on the
 * shadowed external storage instead.
 */
package com.garvolor.mini.main;

import static com.garvolor.mini.TestData.addressDb;
import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.server;
import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.tapPreference;
import static com.garvolor.mini.TestData.waitFor;
import static com.garvolor.mini.TestData.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.bgreco.DirectoryPicker;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.ContactRecord;
import com.garvolor.mini.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSetupTest {

	/**
	 * Runs the activity through setup with extra w set to y, the extra MainActivityTest shows the
	 * main screen adding on first start.
	 */
	private DatabaseSettings openSetup() {
		Intent intent = new Intent().putExtra("w", "y");
		return Robolectric.buildActivity(DatabaseSettings.class, intent).setup().get();
	}

	/**
	 * The folder on external storage where a downloaded archive is expected to stay: a good
	 * download leaves d77.zip here and a refused one leaves nothing.
	 */
	private static File archiveFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Android/yemencontacts");
	}

	@Test
	public void downloadsUnpacksAndFindsNumber() throws Exception {
		File folder = server();
		File db = phoneDb(new File(folder, "work/d77.db"), "771234567|علي أحمد|صنعاء");
		// The archive holds a phone database and an address database, a77.db, so unpacking is
		// checked for a second file as well.
		zip(new File(folder, "d77.zip"), db, addressDb(new File(folder, "work/a77.db"), "T77", "771234567|علي|صنعاء"));
		DatabaseSettings setup = openSetup();

		DatabasePref d1 = (DatabasePref) tapPreference(setup, "d1");
		// Confirms the download prompt that tapping d1 opened.
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Download and unpack run off the main thread, so the test polls until the summary reads
		// ready instead of asserting at once.
		waitFor(() -> "جاهزة".equals(String.valueOf(d1.getSummary())));

		assertEquals("جاهزة", d1.getSummary());
		assertTrue(new File(archiveFolder(), "d77.zip").exists());
		assertTrue(new File(PrefsHelper.getDbPath(setup), "a77.db").exists());
		assertTrue(PrefsHelper.isDbCreated(setup));
		NotificationManager nm = (NotificationManager) setup.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected for the finished download.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// The number is given in its 00967-prefixed form while the database stores the nine-digit
		// 771234567, so a hit shows the lookup matches the two forms.
		List<ContactRecord> found = ContactDatabase.findPhoneRecords(setup, "00967771234567");
		assertEquals("علي أحمد", found.get(0).getName());
	}

	@Test
	public void downloadOverReadyDatabaseReplacesIt() throws Exception {
		File folder = server();
		Context context = RuntimeEnvironment.getApplication();
		// A database with a different number already sits at the database path, so d1 reads ready
		// before any download.
		phoneDb(new File(PrefsHelper.getDbPath(context), "d77.db"), "779999999|قديم|عدن");
		zip(new File(folder, "d77.zip"), phoneDb(new File(folder, "work/d77.db"), "771234567|علي أحمد|صنعاء"));
		DatabaseSettings setup = openSetup();
		NotificationManager nm = (NotificationManager) setup.getSystemService(Context.NOTIFICATION_SERVICE);

		DatabasePref d1 = (DatabasePref) tapPreference(setup, "d1");
		assertEquals("جاهزة", d1.getSummary());
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Waits on the notification, not the summary, because the summary already read ready
		// before the download began.
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);

		// Finding the new name, not the old one, shows the unpacked file replaced the existing
		// database.
		List<ContactRecord> found = ContactDatabase.findPhoneRecords(setup, "00967771234567");
		assertEquals("علي أحمد", found.get(0).getName());
	}

	@Test
	public void statusOtherThanOneShowsErrorWithHelp() throws Exception {
		File folder = server();
		zip(new File(folder, "d77.zip"), phoneDb(new File(folder, "work/d77.db"), "771234567|a|b"));
		// A status file beside the archive whose text is not the accepted status; the screen is
		// expected to show that text as the error.
		Files.writeString(new File(folder, "d77.zip.status").toPath(), "قاعدة البيانات قيد التحديث");
		DatabaseSettings setup = openSetup();

		tapPreference(setup, "d1");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Matches on the negative button text ("إغلاق", close) so the wait ends on the error
		// dialog and not on the earlier download prompt.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE) != null
				&& "إغلاق".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText()));

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("قاعدة البيانات قيد التحديث", shadowOf(error).getMessage());
		// A refused download keeps no archive.
		assertFalse(new File(archiveFolder(), "d77.zip").exists());
		// The error dialog's positive button opens the help page.
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent help = shadowOf(setup).getNextStartedActivity();
		assertEquals("https://support.example/faq/manual_install", help.getDataString());
	}

	@Test
	public void cancelledDownloadUnpacksNothing() throws Exception {
		File folder = server();
		zip(new File(folder, "d77.zip"), phoneDb(new File(folder, "work/d77.db"), "771234567|a|b"));
		List<Runnable> background = new ArrayList<>();
		// Background tasks are collected instead of run, so the cancel tap lands before any
		// download work happens.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		DatabaseSettings setup = openSetup();

		DatabasePref d1 = (DatabasePref) tapPreference(setup, "d1");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// The second positive tap is on the dialog shown while downloading, and the test expects
		// it to cancel.
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Runs the collected tasks one by one in order; a task queued while an earlier one runs is
		// picked up by the same loop, and the 200 wait lets each post its results.
		while (!background.isEmpty()) {
			background.remove(0).run();
			waitFor(() -> false, 200);
		}

		assertEquals("غير جاهزة", d1.getSummary());
		assertFalse(new File(PrefsHelper.getDbPath(setup), "d77.db").exists());
	}

	@Test
	public void archiveOfWrongSizeIsDiscarded() throws Exception {
		File folder = server();
		DatabaseSettings setup = openSetup();
		// Skips the download and runs the unzip task directly on an archive placed in the archive
		// folder.
		DatabasePref d1 = (DatabasePref) setup.findPreference("d1");
		archiveFolder().mkdirs();
		File archive = zip(new File(archiveFolder(), "d77.zip"), phoneDb(new File(folder, "work/d77.db"), "771234567|a|b"));
		d1.fileType = "d77.zip";
		// The expected size is one byte more than the file, e.g. a 900-byte archive expected as
		// 901, so the size check must refuse it.
		d1.expectedSize = Long.toString(archive.length() + 1);

		new DatabaseUnzipTask(d1).execute();
		// The task deletes the mismatched archive, and that deletion is the sign it has finished.
		waitFor(() -> !archive.exists());

		assertFalse(archive.exists());
		assertFalse(new File(PrefsHelper.getDbPath(setup), "d77.db").exists());
		assertEquals("غير جاهزة", d1.getSummary());
	}

	@Test
	public void declineOpensFolderPickerAndHelpOpensPage() throws Exception {
		DatabaseSettings setup = openSetup();

		tapPreference(setup, "d2");
		// On the d2 prompt, negative opens the folder picker and neutral opens the help page.
		tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("net.bgreco.DirectoryPicker", shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

		tapPreference(setup, "d2");
		tapDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("https://support.example/faq/manual_install", shadowOf(setup).getNextStartedActivity().getDataString());

		// The dbhelp preference opens the same page with no dialog in between.
		tapPreference(setup, "dbhelp");
		assertEquals("https://support.example/faq/manual_install", shadowOf(setup).getNextStartedActivity().getDataString());
	}

	@Test
	public void pickedFolderBecomesDatabasePath() throws Exception {
		File picked = new File(Environment.getExternalStorageDirectory(), "mydb");
		// Only d73.db and a77.db are in the picked folder; after the reload d1 and d2 are expected
		// ready and d3 not.
		phoneDb(new File(picked, "d73.db"), "731111111|b|c");
		phoneDb(new File(picked, "a77.db"), "771111111|b|c");
		DatabaseSettings setup = openSetup();

		tapPreference(setup, "dbloc");
		Intent pickerIntent = shadowOf(setup).getNextStartedActivity();
		DirectoryPicker picker = Robolectric.buildActivity(DirectoryPicker.class, pickerIntent).setup().get();
		ListView list = picker.getListView();
		ListAdapter entries = list.getAdapter();
		// Walks the picker down by name, first into the external storage folder and then into
		// mydb, so it must start one level above storage. Index 0 is the choose header, hence i
		// starts at 1, and the adapter is read again because each step replaces it.
		for (String step : new String[] { Environment.getExternalStorageDirectory().getName(), "mydb" }) {
			for (int i = 1; i < entries.getCount(); i++)
				if (step.equals(entries.getItem(i))) {
					shadowOf(list).performItemClick(i);
					break;
				}
			entries = list.getAdapter();
		}
		// Position 0 is the choose button header; clicking it returns the folder now shown.
		list.getAdapter().getView(0, null, list).performClick();
		// Hands the picker's result code and intent back to the setup screen as if the picker had
		// finished.
		shadowOf(setup).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// The stored path ends with a slash.
		assertEquals(picked.getPath() + "/", PrefsHelper.getDbPath(setup));
		assertTrue(PrefsHelper.isDbCreated(setup));
		// Taking a folder starts the settings screen again; building it from that intent checks
		// the summaries it works out afresh.
		Intent reload = shadowOf(setup).getNextStartedActivity();
		DatabaseSettings again = Robolectric.buildActivity(DatabaseSettings.class, reload).setup().get();
		assertEquals("جاهزة", again.findPreference("d1").getSummary());
		assertEquals("جاهزة", again.findPreference("d2").getSummary());
		assertEquals("غير جاهزة", again.findPreference("d3").getSummary());
	}

	@Test
	public void searchFindsDatabaseFolderAndTakesIt() throws Exception {
		// A database three folders down, which the search must find by itself.
		File hidden = new File(Environment.getExternalStorageDirectory(), "Download/old/db");
		phoneDb(new File(hidden, "dXX.db"), "1234567|b|c");
		DatabaseSettings setup = openSetup();

		tapPreference(setup, "dbsearch");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The confirm dialog names the folder it found.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(hidden.getPath()));
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertEquals(hidden.getPath() + "/", PrefsHelper.getDbPath(setup));
		assertTrue(PrefsHelper.isDbCreated(setup));
	}

	@Test
	public void searchWithNothingFoundSaysSo() throws Exception {
		DatabaseSettings setup = openSetup();

		tapPreference(setup, "dbsearch");
		waitFor(() -> ShadowToast.getLatestToast() != null);

		assertEquals("لم يتم العثور على اي قواعد بيانات في هاتفك.", ShadowToast.getTextOfLatestToast());
		// Finding nothing leaves the database marked as not created.
		assertFalse(PrefsHelper.isDbCreated(setup));
	}

	@Test
	public void searchOfStorageThatCannotBeListedSaysNothingFound() throws Exception {
		DatabaseSettings setup = openSetup();
		// A plain file set as external storage, so listFiles on it returns null; the search must
		// report nothing found rather than fail.
		File notAFolder = new File(setup.getCacheDir(), "storage");
		notAFolder.createNewFile();
		ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());

		tapPreference(setup, "dbsearch");
		waitFor(() -> "لم يتم العثور على اي قواعد بيانات في هاتفك.".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("لم يتم العثور على اي قواعد بيانات في هاتفك.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAfterSetupOpensDashboard() {
		DatabaseSettings setup = openSetup();
		// With setup marked done, back is expected to lead to the dashboard.
		PrefsHelper.setDbCreated(setup, true);

		setup.onBackPressed();

		assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
	}
}
