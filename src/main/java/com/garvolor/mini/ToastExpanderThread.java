/*
 * Keeps a toast on screen for a chosen time by showing it again every 1750 ms on a background
 * thread, until the measured elapsed time passes the target.
 */
package com.garvolor.mini;

import android.util.Log;
import android.widget.Toast;

class ToastExpanderThread extends Thread {
    private final long durationMs;
    private final Toast toast;
    long elapsedMs = 0;

    ToastExpanderThread(long durationInMillis, Toast toast) {
        durationMs = durationInMillis;
        this.toast = toast;
    }

    // Re-shows the toast until the requested duration has passed
    public void run() {
        try {
            // Because the test uses <=, a duration of 0 still shows the toast once. For 5000 ms
            // the elapsed time grows to about 1750, then 3500, then 5250, so the toast is shown
            // three times.
            while (elapsedMs <= durationMs) {
                long startTime = System.currentTimeMillis();
                toast.show();
                sleep(1750);
                elapsedMs += System.currentTimeMillis() - startTime;
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop early and is only logged.
            Log.e("ToastExpander", e.toString());
        }
    }
}
