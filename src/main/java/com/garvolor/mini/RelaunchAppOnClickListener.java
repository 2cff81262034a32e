/*
 * On click, launches the app's own launch intent with FLAG_ACTIVITY_CLEAR_TOP from the task's
 * activity, then finishes that activity; this matches RelaunchAppClickListener step for step.
 */
package com.garvolor.mini;

import android.content.Intent;
import android.view.View;

class RelaunchAppOnClickListener implements android.view.View.OnClickListener {

	RelaunchAppOnClickListener(DownloadStarterTask downloadStarterTask) {

		this.task = downloadStarterTask;
	}

	final DownloadStarterTask task;

	public void onClick(View view) {
		try {
			Intent intent = task.activity.getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(task.activity.getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			task.activity.startActivity(intent);
		} catch (Exception e) {
		}
		// This runs after the try, so the activity finishes even when the intent lookup or the
		// start throws.
		task.activity.finish();
	}




}
