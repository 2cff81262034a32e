/*
 * Dialog button handler that cancels the download task, interrupting its thread, and closes the
 * progress dialog.
 */
package com.garvolor.mini.main;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener 
	{
		final DatabaseDownloadTask downloadTask;

		DownloadCancelListener(final DatabaseDownloadTask downloadTask)
		{
			this.downloadTask = downloadTask;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			try
			{
				// This field points back to the same task; the task sets it in onPreExecute.
				downloadTask.downloadTask.cancel(true);
				dialog.dismiss();
			}
			catch (Exception e)
			{

			}
		}
	}
