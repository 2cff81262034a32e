/*
 * On click, sets the destroyed flag on the task's activity; the clicked view is not read.
 */
package com.garvolor.mini;

import android.view.View;

class FlagSetClickListener implements View.OnClickListener{

	FlagSetClickListener(DownloadStarterTask downloadStarterTask) {
	
		this.task=downloadStarterTask;
		
	}
 final DownloadStarterTask task;
	public void onClick(View notUsed) {
		task.activity.destroyed=true;
	}

	
}
