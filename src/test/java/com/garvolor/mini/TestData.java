/*
 * Shared helpers for the Robolectric tests. The server helpers keep the data server's stop action
 * in a system property, which is how they tell across test classes in one JVM whether it is
 * running. posts reads the request log kept in SERVER_FOLDER. The database helpers create SQLite
 * files with a three-column table filled from pipe-separated rows. waitFor pumps the main looper
 * in 25 ms steps so that work posted back from the app's background tasks runs.
 */
package com.garvolor.mini;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.DataServer;

/**
 * Test helpers: the data server stand-in, small databases and archives, waiting for background
 * work, and taps on preference rows.
 */
public class TestData {
	/**
	 * Resolved to an absolute path once, when the class loads.
	 */
	public static final File SERVER_FOLDER = new File("target/stub-data").getAbsoluteFile();

	/** Starts the data server stand-in once per JVM and empties its folder. */
	public static File server() throws Exception {
		SERVER_FOLDER.mkdirs();
		// The property doubles as the running flag: when it is present, no new server is started
		// and only the folder is cleared.
		if (System.getProperties().get("stub.stop") == null) {
			DataServer stub = DataServer.start(SERVER_FOLDER);
			System.getProperties().put("stub.stop", (Runnable) stub::stop);
		}
		clear(SERVER_FOLDER);
		return SERVER_FOLDER;
	}

	/** Stops the data server stand-in, so that nothing answers; the next server() starts it again. */
	public static void serverOff() {
		// Removing the property before calling stop means the next server() call finds no flag and
		// starts a new server.
		Runnable stop = (Runnable) System.getProperties().remove("stub.stop");
		if (stop != null)
			stop.run();
	}

	private static void clear(File folder) {
		// Contents are deleted before their directory, since delete fails on a non-empty
		// directory. listFiles returns null for a missing folder, which server() avoids by calling
		// mkdirs first.
		for (File file : folder.listFiles()) {
			if (file.isDirectory())
				clear(file);
			file.delete();
		}
	}

	/** Taps a button of the dialog shown last. */
	public static void tapDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Idling runs the work the click posted, so the button's effects are visible when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the app posted to the form server, one request a line. */
	public static String posts() throws Exception {
		File posts = new File(SERVER_FOLDER, "posts.txt");
		return posts.exists() ? Files.readString(posts.toPath()) : "";
	}

	/** A d-file: table PHONE, each row "phone|name|address". */
	public static File phoneDb(File file, String... rows) {
		return db(file, "PHONE", "CPHONE", "CNAME", "CADDRESS", rows);
	}

	/** An a-file: table T77, T71, T73, T70 or TT, each row "phone|name|address". */
	public static File addressDb(File file, String table, String... rows) {
		return db(file, table, "AP", "AN", "AD", rows);
	}

	/**
	 * Table and column names are concatenated into the SQL, so they must be plain identifiers.
	 * Calling this again on an existing file keeps its table and appends the rows.
	 */
	private static File db(File file, String table, String phone, String name, String address, String... rows) {
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + phone + " TEXT, " + name + " TEXT, " + address + " TEXT)");
		for (String row : rows) {
			// split drops trailing empty fields, so a row such as "771|a|" yields two fields and
			// fails at cols[2].
			String[] cols = row.split("\\|");
			ContentValues values = new ContentValues();
			values.put(phone, cols[0]);
			values.put(name, cols[1]);
			values.put(address, cols[2]);
			db.insert(table, null, values);
		}
		db.close();
		return file;
	}

	public static File zip(File zip, File... entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File entry : entries) {
				// Each entry is named by its file name alone; two files with the same name make
				// putNextEntry throw a ZipException.
				out.putNextEntry(new ZipEntry(entry.getName()));
				try (FileInputStream in = new FileInputStream(entry)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		}
		return zip;
	}

	/** How many SQLite connections the app holds open now. */
	public static int openDatabases() throws Exception {
		// getActiveDatabases is not public, so it is fetched by reflection and made accessible;
		// only connections that are still open are counted.
		Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
		active.setAccessible(true);
		int open = 0;
		for (Object db : (Iterable<?>) active.invoke(null))
			if (((SQLiteDatabase) db).isOpen())
				open++;
		return open;
	}

	/** Runs the main looper until done holds, for at most 20 seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		waitFor(done, 20000);
	}

	/** Runs the main looper until done holds, for at most millis. */
	public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		// The round count is millis / 25, so 20000 allows at most 800 rounds of idling and
		// sleeping, and a millis under 25 allows none. The final idle runs even when time ran out,
		// so callers assert on whatever state was reached.
		for (long i = 0; i < millis / 25 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the preference with this key, as a user would. */
	public static Preference tapPreference(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference pref = (Preference) adapter.getItem(i);
			// Matches on key or on title, and the first match wins. The tap idles the looper, so
			// the preference's click handling has run when this returns.
			if (key.equals(pref.getKey()) || key.equals(String.valueOf(pref.getTitle()))) {
				shadowOf(list).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return pref;
			}
		}
		throw new AssertionError("no preference " + key);
	}


	/** Serves the device's own data (call log, phone book) under authority from answer. */
	public static void provide(String authority, Function<Uri, Cursor> answer) {
		// The provider is registered under the given authority and answer is set right after
		// creation, so queries for that authority work once this returns.
		Robolectric.buildContentProvider(DeviceProvider.class).create(authority).get().answer = answer;
	}

	public static class DeviceProvider extends ContentProvider {
		Function<Uri, Cursor> answer;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets answer's cursor for the URI, whatever the projection, selection or
			// order. A query made before answer is set throws NullPointerException.
			return answer.apply(uri);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
