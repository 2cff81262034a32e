/*
 * On click, sets the remote service's download flags to 1, asks it to continue the download and
 * hides the approveCellular view, in that order.
 */
package com.garvolor.mini;

import android.view.View;

class DismissNoticeClickListener implements View.OnClickListener {
	final DownloaderActivity activity;
	
	DismissNoticeClickListener(DownloaderActivity da){
		this.activity=da;
	}
	  public void onClick(View view) {
		  activity.remoteService.setDownloadFlags(1);
		  activity. remoteService.requestContinueDownload();
		  activity.approveCellular.setVisibility(View.GONE);
	 }
}
