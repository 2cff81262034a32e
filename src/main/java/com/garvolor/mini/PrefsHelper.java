/*
 * Static helpers over the app's SharedPreferences, plus a few device queries. Most values live in
 * a private preferences file named by the str29 string resource. Only the two color settings go to
 * the default shared preferences, which the settings pickers write. Every setter commits
 * synchronously and ignores commit's boolean result. Database location is resolved by getDbRoot
 * and then getDbPath, and copyDatabaseFromAssets writes the bundled database into the root.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrefsHelper {


	
	/**
	 * Returns 0 when the key is missing, and also when reading throws, for example when "ads"
	 * holds a non-int value, because the exception is swallowed.
	 */
	public static int getAdsCount(Context c) {
		int i=0;
		try {
			SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
					Activity.MODE_PRIVATE);
			i = prefs.getInt("ads", 0);

		} catch (Exception e) {
			
		}
		return i;
	}
	
	public static String getLogTag(){
		return "GarvoLor2";
	}
	
	public static String getStringPref(Context c, String key){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);
		// A missing key returns the fixed non-empty literal below rather than null.
		return prefs.getString(key, "غير جاهزة");
		
	}
	
	/**
	 * Stores the value that getVersion reads back under "ver"; setDbCreated(true) resets it to 0.
	 */
	public static void setVersion(int ver,Context c){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);
		
		Editor prefsEditor = prefs.edit();

		prefsEditor.putInt("ver", ver);
		prefsEditor.commit();
	}


	/**
	 * Pairs with getAdsCount under key "ads"; resetLicense sets it back to 0.
	 */
	public static void setAdsCount(Context c, int count ) {
		
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);
		
		Editor prefsEditor = prefs.edit();

		prefsEditor.putInt("ads", count);
		prefsEditor.commit();


	}
	
	/**
	 * Commits the flag that isDbCreated reads.
	 */
	public static void setDbCreated(Context c,boolean created){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);
		
		Editor prefsEditor = prefs.edit();

		prefsEditor.putBoolean("dbcreated", created);
		prefsEditor.commit();
		
		// Marking the database as created also resets the stored version to 0. A failure in that
		// reset is swallowed, so the created flag stays committed.
		if(created)
			try {
				setVersion(0, c);
			} catch (Exception e) {
			}
		
	}
	/**
	 * Written to the default shared preferences, not the str29 file, as the decimal string that
	 * FontColorListener produces.
	 */
	public static void setFontColor(String color, Context c){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		Editor prefsEditor = prefs.edit();

		prefsEditor.putString("fontcolor", color);
		prefsEditor.commit();
		
	}
	
	/**
	 * Generic writer that pairs with getStringPref; both use the str29 file.
	 */
	public static void putStringPref(String key,Context c, String val){
		SharedPreferences p = c.getSharedPreferences(c.getString(R.string.str29), Activity.MODE_PRIVATE);
		Editor prefsEditor = p.edit();

		prefsEditor.putString(key, val);
		prefsEditor.commit();
	}
	
	
	/**
	 * Logs every message under the single tag from getLogTag, with the caller's tag folded into
	 * the text: tag "Update" and message "123" are logged as "Update: 123".
	 */
	public static void logVerbose(String tag, String msg){
		Log.v(PrefsHelper.getLogTag(),tag+": "+msg);
	}
	
	
	/**
	 * Pairs with getTryCount under key "try".
	 */
	public static void setTryCount(int i, Context c ) {
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();

		prefsEditor.putInt("try", i);
		prefsEditor.commit();


	}
	
	public static void setSmartMode(Context c,boolean smart){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();

		prefsEditor.putBoolean("smart", smart);
		prefsEditor.commit();
	}
	
	/**
	 * Written to the default shared preferences as the decimal string that BgColorListener
	 * produces.
	 */
	public static void setBgColor(String color, Context c){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		Editor prefsEditor = prefs.edit();

		prefsEditor.putString("bgcolor", color);
		prefsEditor.commit();
	}
	
	public static boolean isDbCreated(Context c){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);
		return prefs.getBoolean("dbcreated", false);
	}
	
	public static void setDbLock(Context c, boolean locked){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();

		prefsEditor.putBoolean("dblock", locked);
		prefsEditor.commit();
	}
	/**
	 * Stored exactly as given; getDbPath adds the trailing slash when it reads the value back.
	 */
	public static void setDbPath(String path, Context c){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();

		prefsEditor.putString("dbPath", path);
		prefsEditor.commit();
	}
	
	

	/**
	 * Defaults to false until setSmartMode has been called.
	 */
	public static boolean isSmartMode(Context c){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		return prefs.getBoolean("smart", false);
	}

	/**
	 * Clears the "lsn" flag, which isLicenseValid reads, and then resets the ads counter to 0, as
	 * two separate commits.
	 */
	public static void resetLicense(Context c, boolean valid) {

		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),	Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("lsn", false);
		prefsEditor.commit();

		PrefsHelper.setAdsCount(c, 0);

	}
	
	public static void setCname(String name, Context c){
		
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();

		prefsEditor.putString("cname", name);
		prefsEditor.commit();
	}

	/**
	 * Defaults to false until setDbLock has been called.
	 */
	public static boolean isDbLocked(Context c){
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		return prefs.getBoolean("dblock", false);
	}
	
	/**
	 * Defaults to 0 when no version has been stored.
	 */
	public static int getVersion(Context c)
	{
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		return prefs.getInt("ver", 0);
		
	}
/**
 * Pairs with getCphone under key "cphone".
 */
public static void setCphone(String phone, Context c){
		
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		Editor prefsEditor = prefs.edit();

		prefsEditor.putString("cphone", phone);
		prefsEditor.commit();
	}


	/**
	 * Defaults to 0 when no count has been stored.
	 */
	public static int getTryCount(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		return prefs.getInt("try", 0);

	}
	


	/**
	 * Falls back to 0 if the package lookup throws.
	 */
	public static int getAppVersionCode(Context c) {
		int version = 0;
		try {
			version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (Exception e) {

		}

		return version;

	}

	/**
	 * "lsn" is read only when com.google.android.a.c.d(c) returns true; in every other case,
	 * including any exception, the result is false.
	 */
	public static boolean isLicenseValid(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		boolean valid = false;
		try {
			if (com.google.android.a.c.d(c)) {
			valid = prefs.getBoolean("lsn", false);
			} else {
				valid = false;
			}

		} catch (Exception e) {

		}
		

		return valid;

	}

	/**
	 * Uses the stored dbPath, or getDbRoot when none is stored, and always ends the result with a
	 * slash: "/data/x" becomes "/data/x/". getDbRoot runs even when dbPath is set, so its folder
	 * creation always happens.
	 */
	public static String getDbPath(Context c) {
		
		String dbRoot=getDbRoot(c);
		
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);
		
		String path= prefs.getString("dbPath", dbRoot);  
		if(!path.endsWith("/"))
			path+="/";
		
		return path;
	}
/**
 * Returns an empty string when no phone has been stored.
 */
public static String getCphone(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
				Activity.MODE_PRIVATE);

		return prefs.getString("cphone", "");
	}

/**
 * Returns an empty string when no name has been stored.
 */
public static String getCname(Context c){
	
	SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
			Activity.MODE_PRIVATE);

	return prefs.getString("cname", "");
}
	
/**
 * Returns the stored dbRoot or, when none is stored, the app's external files directory. On the
 * way it makes sure the dbDir folder exists under shared external storage.
 */
public static String getDbRoot(Context c){
	
	
	
		String defaultRoot=c.getExternalFilesDir(null).getAbsolutePath();
		
	try
	{
		// Errors here are ignored; the returned root comes from preferences, not from this folder.
		File extDir=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+c.getString(R.string.dbDir));
		if(!extDir.exists())
			extDir.mkdirs();
	}catch(Exception e){}
	
	SharedPreferences prefs = c.getSharedPreferences(c.getString(R.string.str29),
			Activity.MODE_PRIVATE);
	
	String root="";
	// If the stored dbRoot is not a String, getString throws and the method returns an empty
	// string.
	try {
		root = prefs.getString("dbRoot", defaultRoot);
	} catch (Exception e) {
		
	}
	

	return root;
}

	/**
	 * Returns true only when an active network exists, is available and is connected. A null
	 * service or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context c) {

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() != null
					&& connectivityManager.getActiveNetworkInfo()
							.isAvailable()
					&& connectivityManager.getActiveNetworkInfo()
							.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Overwrites cod_i.db under getDbRoot, not getDbPath. A failed copy deletes the partial file and
	 * rethrows.
	 */
	public static void copyDatabaseFromAssets(Context c) throws IOException
	{

		// Try-with-resources closes both streams. The 1024-byte buffer is copied chunk by chunk
		// until read signals the end of the stream.
		try (InputStream in = c.getAssets().open("cod_i.db");
				OutputStream out = new FileOutputStream(getDbRoot(c)+"/cod_i.db")) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);

			}
			out.flush();

		}  catch (Exception e) {
			new File(getDbRoot(c)+"/cod_i.db").delete();
			throw e;
		}

	}

	
}
