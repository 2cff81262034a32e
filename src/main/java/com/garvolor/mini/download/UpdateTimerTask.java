package com.garvolor.mini.download;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and only posts an UpdateTickRunnable to the service's handler.
 */
class UpdateTimerTask extends TimerTask
{
    final UpdateService service;

    UpdateTimerTask(final UpdateService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.handler.post(new UpdateTickRunnable(this));
    }
}
