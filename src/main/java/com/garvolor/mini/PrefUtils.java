/*
 * Static helpers that read a string or a boolean from the app's default shared preferences and
 * fall back to the caller's default value.
 */
package com.garvolor.mini;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
	
	public static String getStringPref(String key, Context context, String defaultValue) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, defaultValue);
	}
	
	public static boolean getBooleanPref(String key, Context context, boolean defaultValue) {
		boolean result = defaultValue;
		
		// Any exception is swallowed and the default returned, including the ClassCastException
		// thrown when the key holds a non-boolean value.
		try {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			result = prefs.getBoolean(key, defaultValue);
		} catch (Exception ex) {
			
		}
		
		return result;
	}

}
