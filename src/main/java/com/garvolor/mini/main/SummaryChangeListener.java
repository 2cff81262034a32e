/*
 * Sets the summary to the value's string form and returns true, which lets the preference store
 * the new value.
 */
package com.garvolor.mini.main;

import android.preference.Preference;

/**
 * Keeps a preference's summary showing its new value.
 */
public class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		preference.setSummary(value.toString());
		return true;
	}
}
