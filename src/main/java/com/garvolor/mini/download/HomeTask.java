/*
 * AsyncTask that runs HomeService.syncDatabase on a background thread with the application
 * context; its string parameters are ignored and its result is always null.
 */
package com.garvolor.mini.download;

import android.os.AsyncTask;

class HomeTask extends AsyncTask {
	final HomeService service;

    HomeTask(final HomeService service)
    {
        this.service = service;
    }
	protected Integer syncDatabase(final String... urls) {

        try {
            service.syncDatabase(service.getApplicationContext());

        } catch (final Exception ex) {
        	ex.printStackTrace();
        }

        return null;
    }
	@Override
	protected Object doInBackground(final Object... params) {
		// The cast succeeds because HomeTickRunnable passes a String[] directly as the varargs
		// array.
		return syncDatabase((String[]) params);
	}

}
