/*
 * Takes the result of the color-picker dialog and stores the chosen int color as a decimal string,
 * as the background color in the default shared preferences.
 */
package com.garvolor.mini;

import yuku.ambilwarna.AmbilWarnaDialog;

class BgColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

	final WhoIsCallSettings settings;
	
	BgColorListener(WhoIsCallSettings wiccs){
		super();
		settings=wiccs;
	}
	
    /**
     * Cancelling leaves the stored background color unchanged.
     */
    public void onCancel(AmbilWarnaDialog ambilwarnadialog)
    {
    }

    public void onOk(AmbilWarnaDialog ambilwarnadialog, int i)
    {
       PrefsHelper.setBgColor(Integer.toString(i), settings.activity);
    }
}
