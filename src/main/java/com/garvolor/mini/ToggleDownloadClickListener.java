/*
 * On click, asks the remote service to continue when the download is paused and to pause it
 * otherwise. It then updates the button with the opposite of the current paused flag.
 */
package com.garvolor.mini;

import android.view.View;

class ToggleDownloadClickListener implements View.OnClickListener {
	final DownloaderActivity activity;
	ToggleDownloadClickListener(DownloaderActivity da){
		this.activity=da;
	}
	
	public void onClick(View v) {
	    if (activity.paused) {
	    	activity.remoteService.requestContinueDownload();
	    } else {
	    	activity.remoteService.requestPauseDownload();
	    }
	    activity.updatePauseButton(!activity.paused);
	}
}
