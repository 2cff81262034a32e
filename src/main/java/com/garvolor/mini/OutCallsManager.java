/*
 * Handles outgoing-call broadcasts. Unless the database is locked, it reads EXTRA_PHONE_NUMBER,
 * looks the number up in ContactDatabase, and shows the match as a custom toast, optionally with a
 * notification. The toast follows the same preference rules as the incoming path, but uses
 * "callout" and "notout" as its switches.
 */
package com.garvolor.mini;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolor.mini.log.CallsLogActivity;

public class OutCallsManager extends BroadcastReceiver {

	/**
	 * Assigned at the start of onReceive and read by the helper methods.
	 */
	Context appContext;
	/**
	 * Both are reassigned each time a toast is built, so they hold only the most recent one.
	 */
	Toast toast = null;
	TextView toastText = null;
	

	private ContactEntry lookupContact(String number) {
		ContactEntry contact = null;
		try {
			// Normalizes the number the same way as the incoming path. A null number or a failed
			// lookup yields null.
			if (number.startsWith("00967")|| number.startsWith("+967")) {
				number = number.replace("00967", "").replace("+967", "");
			}
			contact = ContactDatabase.lookupContact(appContext, number);
			contact.phone = number.trim();
			contact.address = "العنوان: " + contact.address;
		} catch (Exception ex) {
		}
		return contact;
	}

	private void showOutgoingNotification(Context context, String subtitle,
			String title) {
	
			long when = System.currentTimeMillis();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.calllogo,
					subtitle, when);

			Intent notificationIntent = new Intent(context,
					CallsLogActivity.class);
			long id =  System.currentTimeMillis() ;
			notificationIntent.putExtra("id", id);
			// Request code 0 with flags 0 means an existing matching PendingIntent is returned as
			// is. The notification id still varies with the time, so entries do not replace each
			// other.
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, title, subtitle, intent);
			nm.notify((int) id, notification);
		
	}
	
	private void showCallToast(ContactEntry values) {
		if (values != null) {
			try {
				int loc = Integer.parseInt(PrefUtils.getStringPref("slocation",appContext,
						"80"));
				// A "slocation" of 0 turns off both the notification and the toast.
				if (loc != 0) {
					int time = Integer.parseInt(PrefUtils.getStringPref(
							"time",appContext, "10000"));
					String text = values.name + "  " + "(" + values.phone + ")"
							+ '\n' + values.address;
					if (values.name.length() > 0) {

						// A failure here is swallowed so that the toast can still appear.
						try {
							// Unlike the incoming path, no "not" preference is checked; only
							// "notout" (default false) decides.
							if (PrefUtils.getBooleanPref("notout",appContext,false))
								showOutgoingNotification(appContext, "مكالمة صادرة "
										+ " (" + values.phone + ")", values.name);

						} catch (Exception e) {

						}
						if (PrefUtils.getBooleanPref("callout",appContext,true)) {


							LayoutInflater inflater = LayoutInflater
									.from(appContext);
							View layout = inflater.inflate(
									R.layout.toast_layout, null);

							ImageView image = (ImageView) layout
									.findViewById(R.id.img);

							image.setImageDrawable(appContext.getResources()
									.getDrawable(R.drawable.calllogo));
	
							toastText = (TextView) layout
									.findViewById(R.id.text);
							 String fontSize = PrefUtils.getStringPref("fontsize",appContext,
										 "16");
							String fontColor = PrefUtils.getStringPref("fontcolor",appContext,
									 Integer.toString(Color.BLACK));
							// The toast is created before the text view is styled; a bad font size
							// or color then aborts the display through the outer catch.
							toast = new Toast(appContext);
							toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize));
							toastText.setTextColor(Integer.parseInt(fontColor));
							toastText.setText(text);
							toast.setGravity(Gravity.FILL_HORIZONTAL | loc, 0,
									0);
							toast.setView(layout);
							ToastHelper.showForDuration(toast, time);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		// While the database is locked, outgoing calls are not announced.
		if (!PrefsHelper.isDbLocked(context)) {
		String phone = intent
				.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		ContactEntry values = lookupContact(phone);
		showCallToast(values);
        }
	}

}
