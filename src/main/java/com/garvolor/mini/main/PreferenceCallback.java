/*
 * Callback with one method; DeclineClickListener calls it with the tapped DatabasePref itself.
 */
package com.garvolor.mini.main;

import android.preference.Preference;

/**
 * Told when a DatabasePref that picks the database folder is tapped.
 */
public interface PreferenceCallback {
	void onPreferenceSelected(Preference preference);
}
