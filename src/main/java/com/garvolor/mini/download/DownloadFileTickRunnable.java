/*
 * Handles one timer tick on the service handler's thread and limits downloads with a try counter
 * kept in preferences. At ten or more it resets the counter and stops the service. Otherwise it
 * increments the counter and launches one DownloadFileTask.
 */
package com.garvolor.mini.download;

import com.garvolor.mini.PrefsHelper;

class DownloadFileTickRunnable implements Runnable
{
    final DownloadFileTimerTask task;

    DownloadFileTickRunnable(final DownloadFileTimerTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Give up after ten tries; otherwise count this try and start the download
        try
        {
        	int tryCount = PrefsHelper.getTryCount(task.service.getApplicationContext());
        	// Example: a stored count of 9 becomes 10 and one more download starts; the next tick
        	// sees 10, resets it to 0 and stops.
        	if (tryCount >= 10 )
        	{
        		PrefsHelper.setTryCount(0, task.service.getApplicationContext());
                if (task.service.timer != null) task.service.timer.cancel();
        		task.service.stopSelf();


        	}else{
        		tryCount += 1;
        		PrefsHelper.setTryCount(tryCount, task.service.getApplicationContext());

                new DownloadFileTask(task.service).execute("", "", "");
                // The timer is cancelled after the first launch, so the repeating schedule yields
                // one download per timer.
                task.service.timer.cancel();
        		task.service.stopSelf();


        	}
        } catch (Exception ex)
        {
        	ex.printStackTrace();
        }
    }
}
