/*
 * Drives the downloader screen under Robolectric. Each test opens it through the settings folder
 * picker, so it starts the way it does after a folder pick, then clicks its buttons. It checks the
 * remote service fields, button labels, started intents and the stored db-created flag. The
 * file-check tests seed one valid phone database, and in one case also a file that is not SQLite,
 * so the ready count reflects only databases that open. The cancel test replaces the AsyncTask
 * executor so background work is held until after the cancel click.
 */
package com.garvolor.mini;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvolor.mini.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private DownloaderActivity open() {
		// pickDbFolder reselects the current database folder, so the path stays the same; the
		// intent it returns is the one the settings screen starts after a pick.
		Intent intent = SettingsTest.pickDbFolder(PrefsHelper.getDbPath(app));
		return Robolectric.buildActivity(DownloaderActivity.class, intent).setup().get();
	}

	@Test
	public void pauseResumeWifiAndCellularApproval() {
		DownloaderActivity screen = open();
		Button pause = screen.findViewById(R.id.pauseButton);
		assertEquals("إيقاف مؤقت", pause.getText().toString());

		// Each click toggles the remote service's paused field and swaps the button label, so two
		// clicks return to the starting state.
		pause.performClick();
		assertTrue(screen.remoteService.paused);
		assertEquals("متابعة", pause.getText().toString());
		pause.performClick();
		assertFalse(screen.remoteService.paused);
		assertEquals("إيقاف مؤقت", pause.getText().toString());

		screen.findViewById(R.id.wifiSettingsButton).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

		// requestPauseDownload leaves the service paused before the cellular button is clicked.
		// The assertions after it therefore show that the click itself cleared paused, set flags
		// to 1 and hid the approval view.
		screen.remoteService.requestPauseDownload();
		screen.findViewById(R.id.resumeOverCellular).performClick();
		assertEquals(1, screen.remoteService.flags);
		assertFalse(screen.remoteService.paused);
		assertEquals(View.GONE, screen.approveCellular.getVisibility());
	}

	@Test
	public void fileCheckEndsWithRelaunch() throws Exception {
		phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"), "771234567|a|b");
		// A file that is not a database is not counted: with one good file and one bad file, the
		// status reads a ready count of 1.
		Files.writeString(new File(PrefsHelper.getDbPath(app), "a77.db").toPath(), "not a database");
		DownloaderActivity screen = open();
		Button button = screen.findViewById(R.id.actionButton);

		// The check runs in the background, so waitFor pumps the main looper until the button
		// shows the restart label.
		waitFor(() -> button.getText().toString().equals("إعادة تشغيل التطبيق"));
		assertEquals("قواعد البيانات جاهزة: 1", ((TextView) screen.findViewById(R.id.statusText)).getText().toString());
		assertTrue(PrefsHelper.isDbCreated(app));

		button.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fileCheckCanBeCancelled() throws Exception {
		phoneDb(new File(PrefsHelper.getDbPath(app), "d77.db"), "771234567|a|b");
		List<Runnable> background = new ArrayList<>();
		// Background tasks are collected instead of run. The file check therefore cannot finish
		// before the cancel click, and running the tasks only afterwards orders the cancel before
		// any background work.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		DownloaderActivity screen = open();
		Button button = screen.findViewById(R.id.actionButton);

		assertEquals("إلغاء", button.getText().toString());
		button.performClick();
		background.forEach(Runnable::run);
		waitFor(() -> button.getText().toString().equals("إعادة تشغيل التطبيق"));

		// A cancelled check still ends on the restart label, but the screen is destroyed and the
		// db-created flag stays unset.
		assertTrue(screen.destroyed);
		assertFalse(PrefsHelper.isDbCreated(app));
	}
}
