/*
 * On click, opens the system Wi-Fi settings screen from the downloader activity using
 * Settings.ACTION_WIFI_SETTINGS.
 */
package com.garvolor.mini;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {

	 final DownloaderActivity activity;
	 WifiSettingsClickListener(DownloaderActivity da){
		 this.activity=da;
	 }
	
	  public void onClick(View view) {
	        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	      }
}
