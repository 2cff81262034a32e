/*
 * Handles one UpdateService timer tick on the handler's thread and limits syncs with a try counter
 * kept in preferences. At ten or more it cancels the timer and stops the service. Otherwise it
 * counts the try and starts one UpdateTask.
 */
package com.garvolor.mini.download;

import com.garvolor.mini.PrefsHelper;

class UpdateTickRunnable implements Runnable
{
    final UpdateTimerTask task;

    UpdateTickRunnable(final UpdateTimerTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Stop after ten tries; otherwise count this try and run the sync
        try
        {
        	int tryCount = PrefsHelper.getTryCount(task.service.getApplicationContext());
        	// The counter is never reset here. A successful sync stores 10, so later ticks stop
        	// immediately until something lowers the value.
        	if (tryCount >= 10 )
        	{
                if (task.service.timer != null) task.service.timer.cancel();
        		task.service.stopSelf();
        	}else{
        		tryCount += 1;
        		PrefsHelper.setTryCount(tryCount, task.service.getApplicationContext());
                new UpdateTask(task.service).execute(new String[]{"", "", ""});
                // Cancelling after the first launch means each timer starts at most one sync.
                task.service.timer.cancel();
        		task.service.stopSelf();


        	}
        } catch (Exception ex)
        {
        	
        }
    }
}
