/*
 * Runs on the Timer's own thread and only posts a DownloadFileTickRunnable to the service handler,
 * which moves the tick work onto that handler's thread.
 */
package com.garvolor.mini.download;

import java.util.TimerTask;

class DownloadFileTimerTask extends TimerTask
{
    final DownloadFileService service;

    DownloadFileTimerTask(final DownloadFileService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.handler.post(new DownloadFileTickRunnable(this));
    }
}
