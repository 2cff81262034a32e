/*
 * Runs DownloadFileService and UnzipService against files laid out by TestData.server and checks
 * what they leave behind. That means the status strings stored in preferences under the archive
 * name, the files written to disk, and the database lock and created flags. UnzipService is
 * started with the lock already set, and each test waits for the service to clear it as the sign
 * that its background work has finished. DownloadService must then be started only when unpacking
 * succeeded.
 */
package com.garvolor.mini.download;

import static com.garvolor.mini.TestData.phoneDb;
import static com.garvolor.mini.TestData.server;
import static com.garvolor.mini.TestData.waitFor;
import static com.garvolor.mini.TestData.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.garvolor.mini.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void downloadFileServiceFetchesNamedArchive() throws Exception {
		File folder = server();
		File archive = zip(new File(folder, "d71.zip"), phoneDb(new File(folder, "work/d71.db"), "711234567|a|b"));
		PrefsHelper.getDbRoot(app);
		// The downloaded archive is expected under external storage with the same name as the type
		// extra, and its bytes must match the served file exactly.
		File target = new File(Environment.getExternalStorageDirectory(), "Android/yemencontacts/d71.zip");

		Robolectric.buildService(DownloadFileService.class, new Intent().putExtra("type", "d71.zip"))
				.create().startCommand(0, 1);
		// The service finishes asynchronously, so the test polls the preference keyed by the
		// archive name until it holds the success string.
		waitFor(() -> "تم التنزيل".equals(PrefsHelper.getStringPref(app, "d71.zip")));

		assertEquals("تم التنزيل", PrefsHelper.getStringPref(app, "d71.zip"));
		assertArrayEquals(Files.readAllBytes(archive.toPath()), Files.readAllBytes(target.toPath()));
	}

	@Test
	public void downloadFileServiceRecordsFailure() throws Exception {
		// Nothing named d70.zip is served, so the download fails and that key must receive the
		// failure string instead.
		server();

		Robolectric.buildService(DownloadFileService.class, new Intent().putExtra("type", "d70.zip"))
				.create().startCommand(0, 1);
		waitFor(() -> "فشل التنزيل".equals(PrefsHelper.getStringPref(app, "d70.zip")));

		assertEquals("فشل التنزيل", PrefsHelper.getStringPref(app, "d70.zip"));
	}

	@Test
	public void unzipServiceUnpacksKeepsExistingAndMarksCreated() throws Exception {
		File work = new File(app.getCacheDir(), "work");
		File dest = new File(app.getFilesDir(), "dbs");
		dest.mkdirs();
		// A pre-existing a77.db with known text checks that unpacking keeps files already in the
		// destination, while the new d77.db must appear with content.
		Files.writeString(new File(dest, "a77.db").toPath(), "kept");
		File archive = zip(new File(work, "db.zip"), phoneDb(new File(work, "d77.db"), "771234567|a|b"),
				phoneDb(new File(work, "a77.db"), "771234567|a|b"));
		PrefsHelper.setDbLock(app, true);

		// The dest extra is passed with a trailing slash, so the service receives a directory
		// prefix rather than a bare folder path.
		Intent intent = new Intent().putExtra("src", archive.getPath()).putExtra("dest", dest.getPath() + "/");
		Robolectric.buildService(UnzipService.class, intent).create().startCommand(0, 1);
		waitFor(() -> !PrefsHelper.isDbLocked(app));

		assertTrue(new File(dest, "d77.db").length() > 0);
		assertEquals("kept", Files.readString(new File(dest, "a77.db").toPath()));
		assertTrue(PrefsHelper.isDbCreated(app));
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void unzipServiceWithMissingArchiveLeavesDatabaseMissing() throws Exception {
		// First run uses a source that does not exist: the lock must still be released, while
		// neither the created flag nor a DownloadService start may follow.
		PrefsHelper.setDbLock(app, true);

		Intent intent = new Intent().putExtra("src", "/nowhere/db.zip").putExtra("dest", app.getFilesDir().getPath() + "/");
		Robolectric.buildService(UnzipService.class, intent).create().startCommand(0, 1);
		waitFor(() -> !PrefsHelper.isDbLocked(app));

		assertFalse(PrefsHelper.isDbLocked(app));
		assertFalse(PrefsHelper.isDbCreated(app));
		assertNull(shadowOf(app).getNextStartedService());

		File work = new File(app.getCacheDir(), "work");
		File archive = zip(new File(work, "db.zip"), phoneDb(new File(work, "d77.db"), "771234567|a|b"));
		PrefsHelper.setDbLock(app, true);
		// Second run reuses the intent with a real archive but a destination folder that was never
		// made, so unpacking fails although the archive is valid; start id 2 keeps this command
		// distinct from the first.
		intent.putExtra("src", archive.getPath()).putExtra("dest", app.getFilesDir().getPath() + "/missing/");
		Robolectric.buildService(UnzipService.class, intent).create().startCommand(0, 2);
		waitFor(() -> !PrefsHelper.isDbLocked(app));

		assertFalse(PrefsHelper.isDbCreated(app));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
