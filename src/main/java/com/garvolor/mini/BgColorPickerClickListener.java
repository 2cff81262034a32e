/*
 * When its preference is clicked, opens the background color picker on the settings screen and
 * returns true, which marks the click as handled.
 */
package com.garvolor.mini;

import android.preference.Preference;

class BgColorPickerClickListener implements Preference.OnPreferenceClickListener {

	final WhoIsCallSettings settings;
	
	BgColorPickerClickListener(WhoIsCallSettings wiccs){
		super();
		settings=wiccs;
	}
	

    public boolean onPreferenceClick(Preference preference)
    {
       settings.showBgColorPicker();
       return true;
    }
}
