/*
 * Drives the preference screens by tapping list rows through tapPreference, then reads the results
 * from shared preferences or from the intents the screens start. pickDbFolder is shared with the
 * downloader tests. It runs the folder entry, answers the DirectoryPicker request with the chosen
 * folder, checks before and after that the entry's summary follows the stored path, and returns
 * the intent started after the pick. The colour test answers list dialogs by item position and
 * checks that only the positive button stores the choice.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.tapDialogButton;
import static com.garvolor.mini.TestData.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.garvolor.mini.main.DatabaseSettings;
import com.garvolor.mini.main.HomeSettings;

import net.bgreco.DirectoryPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private boolean setting(String key) {
		// Defaults to true, so false proves the key was written as false, while true can also mean
		// it was never written.
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, true);
	}

	@Test
	public void settingsAreKeptAndOpenCallerIdAndDatabaseSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		// Tapping a checkbox row flips its stored value from the default true to false.
		tapPreference(settings, "not");
		assertFalse(setting("not"));
		tapPreference(settings, "whoiscall");
		assertEquals(WhoIsCallSettings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		tapPreference(settings, "database");
		assertEquals(DatabaseSettings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks folder through the settings' database-folder entry as a user does; returns what that starts. */
	static Intent pickDbFolder(String folder) {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(PrefsHelper.getDbPath(settings), settings.findPreference("dbchangeloc").getSummary());

		tapPreference(settings, "dbchangeloc");
		IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(DirectoryPicker.class.getName(), picker.intent.getComponent().getClassName());
		// The picker's reply carries the folder in the chosenDir extra, delivered as an OK result
		// to the settings screen.
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("chosenDir", folder));

		assertEquals(PrefsHelper.getDbPath(settings), settings.findPreference("dbchangeloc").getSummary());
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void newDatabaseFolderIsKeptAndOpensDownloader() {
		// The database in the old folder must be gone after the move, and the stored path gains a
		// trailing slash.
		File old = phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"), "771234567|a|b");
		File picked = new File(Environment.getExternalStorageDirectory(), "mydb");

		Intent started = pickDbFolder(picked.getPath());

		assertEquals(picked.getPath() + "/", PrefsHelper.getDbPath(app));
		assertFalse(old.exists());
		assertEquals(DownloaderActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void pickedColoursAreKeptAndCancelKeepsOld() {
		WhoIsCallSettings settings = Robolectric.buildActivity(WhoIsCallSettings.class).setup().get();

		tapPreference(settings, "bgcolor");
		// Items are picked by position: position 5 stores Color.YELLOW as a decimal string, and
		// positions 2 and 4 are then tried with cancel and confirm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Integer.toString(Color.YELLOW), PrefUtils.getStringPref("bgcolor", app, ""));

		tapPreference(settings, "fontcolor");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Cancelling leaves fontcolor unwritten, so the empty default comes back.
		tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", PrefUtils.getStringPref("fontcolor", app, ""));

		tapPreference(settings, "fontcolor");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Integer.toString(Color.BLUE), PrefUtils.getStringPref("fontcolor", app, ""));
	}

	@Test
	public void dashboardTicksAreKeptPerButton() {
		HomeSettings icons = Robolectric.buildActivity(HomeSettings.class).setup().get();

		// Tapping b5 once turns it off and tapping b7 twice turns it back on; b1 is never tapped
		// and reads as the true default.
		tapPreference(icons, "b5");
		tapPreference(icons, "b7");
		tapPreference(icons, "b7");

		assertFalse(setting("b5"));
		assertEquals(true, setting("b7"));
		assertEquals(true, setting("b1"));
	}
}
