package com.garvolor.mini;

import android.widget.Toast;

public class ToastHelper {
	
	/**
	 * The thread re-shows the toast to stretch it to durationInMillis.
	 */
	public static void showForDuration(Toast toast, long durationInMillis) {
	    toast.setDuration(Toast.LENGTH_SHORT);
	    new ToastExpanderThread(durationInMillis, toast).start();
	}

}
