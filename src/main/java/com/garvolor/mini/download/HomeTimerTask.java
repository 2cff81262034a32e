package com.garvolor.mini.download;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and only posts a HomeTickRunnable to the service handler.
 */
class HomeTimerTask extends TimerTask
{
    final HomeService service;

    HomeTimerTask(final HomeService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.handler.post(new HomeTickRunnable(this));
    }
}
