/*
 * When its preference is clicked, opens the font color picker on the settings screen and returns
 * true, which marks the click as handled.
 */
package com.garvolor.mini;

import android.preference.Preference;

class FontColorPickerClickListener implements Preference.OnPreferenceClickListener {

	final WhoIsCallSettings settings;
	
	FontColorPickerClickListener(WhoIsCallSettings wiccs){
		super();
		settings=wiccs;
	}
    public boolean onPreferenceClick(Preference preference) {
    	settings.showFontColorPicker();
    	return true;
	}
}
