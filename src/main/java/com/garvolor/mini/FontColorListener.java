/*
 * Takes the result of the color-picker dialog and stores the chosen int color as a decimal string,
 * as the font color in the default shared preferences.
 */
package com.garvolor.mini;

import yuku.ambilwarna.AmbilWarnaDialog;

class FontColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

	final WhoIsCallSettings settings;
	
	FontColorListener(WhoIsCallSettings wiccs){
		super();
		settings=wiccs;
	}
	
    /**
     * Cancelling leaves the stored font color unchanged.
     */
    public void onCancel(AmbilWarnaDialog ambilwarnadialog)
    {
    }

    public void onOk(AmbilWarnaDialog ambilwarnadialog, int i)
    {
    	PrefsHelper.setFontColor(Integer.toString(i), settings.activity);
    }
}
