package com.garvolor.mini;

import android.widget.Toast;

public class ToastHelper {
	
	/**
	 * Duration 0 is Toast.LENGTH_SHORT; the thread re-shows the toast to stretch it to
	 * durationInMillis.
	 */
	public static void showForDuration(Toast toast, long durationInMillis) {
	    toast.setDuration(0);
	    new ToastExpanderThread(durationInMillis, toast).start();
	}

}
