/*
 * Reacts to phone-state broadcasts, acting only on RINGING while the database is unlocked. A
 * number matched by ContactDatabase.isCallFiltered is silenced and hung up. Any other number is
 * looked up and shown in a custom toast, and optionally a notification, with the name, number and
 * address. onReceive stores the context in appContext first, because the helper methods read it
 * from there.
 */
package com.garvolor.mini;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.phone.internal.telephony.ITelephony;
import com.garvolor.mini.log.CallsLogActivity;

import java.lang.reflect.Method;

public class InCallsManager extends BroadcastReceiver {

	/**
	 * Reassigned at the start of every onReceive; lookupContact, showCallNotification and
	 * showCallToast all depend on it.
	 */
	Context appContext;

	private ContactEntry lookupContact(String number) {
		ContactEntry contact = null;
		try {
			// replace removes every occurrence of either string, not only the leading one. For
			// example, "+967771234567" becomes "771234567".
			if (number.startsWith("00967") || number.startsWith("+967")) {
				number = number.replace("00967", "").replace("+967", "");
			}
			// If the number is null, or the lookup throws or returns null, the exception is
			// swallowed and null is returned. showCallToast treats null as nothing to show.
			contact = ContactDatabase.lookupContact(appContext, number);
			contact.phone = number.trim();
			contact.address = "العنوان: " + contact.address;
		} catch (Exception ex) {
		}
		return contact;
	}

	private void showCallNotification(Context context, String subtitle,
			String title) {
		// Notifications need both this "not" preference (default true) and the "notin" check in
		// showCallToast.
		if (PrefUtils.getBooleanPref("not",appContext,true)) {
			long when = System.currentTimeMillis();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.calllogo,
					subtitle, when);

			Intent notificationIntent = new Intent(context,
					CallsLogActivity.class);
			// The current time in milliseconds, cast to int, serves as both the request code and
			// the notification id. Each call therefore gets its own notification instead of
			// replacing an earlier one.
			long id =  System.currentTimeMillis() ;
			notificationIntent.putExtra("id", id);
			PendingIntent intent = PendingIntent.getActivity(appContext, (int) id,
					notificationIntent, 0);

			notification.setLatestEventInfo(context, title, subtitle, intent);

			nm.notify((int) id, notification);
		}

	}

	private void showCallToast(ContactEntry values) {
		if (values != null) {
			try {
				// "slocation" holds gravity bits as a string, and these are ORed with
				// FILL_HORIZONTAL. A value of 0 turns off the toast and the notification together.
				int loc = Integer.parseInt(PrefUtils.getStringPref("slocation",appContext,
						"80"));
				if (loc != 0) {
					// "time" is the display duration in milliseconds passed to ToastHelper,
					// default 10000.
					int time = Integer.parseInt(PrefUtils.getStringPref(
							"time",appContext, "10000"));
					String text = values.name + "  " + "(" + values.phone + ")"
							+ '\n' + values.address;
					// A contact with an empty name gets neither a notification nor a toast.
					if (values.name.length() > 0) {

						if (PrefUtils.getBooleanPref("notin",appContext,false))
							showCallNotification(appContext, "مكالمة واردة "
									+ " (" + values.phone + ")", values.name);

						if (PrefUtils.getBooleanPref("callin",appContext,true)) {
							LayoutInflater inflater = LayoutInflater
									.from(appContext);
							View layout = inflater.inflate(
									R.layout.toast_layout, null);

							ImageView image = (ImageView) layout
									.findViewById(R.id.img);

							image.setImageDrawable(appContext.getResources()
									.getDrawable(R.drawable.calllogo));
							
							TextView textView = (TextView) layout
									.findViewById(R.id.text);
							 String fontSize = PrefUtils.getStringPref("fontsize",appContext,
										 "16");
							// The color is stored as a signed decimal ARGB int. The default is
							// Color.BLACK as text, "-16777216", which Integer.parseInt accepts.
							String fontColor = PrefUtils.getStringPref("fontcolor",appContext,
									 Integer.toString(Color.BLACK));
							textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize));
							
							textView.setTextColor(Integer.parseInt(fontColor));
							textView.setText(text);

							Toast toast = new Toast(appContext);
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

	

	/**
	 * Saves the ringer mode, switches to silent, ends the call through the getITelephony method
	 * reached by reflection, then restores the saved mode. Each step has its own try, so a failure
	 * to end the call still restores the mode. If the AudioManager step fails, the method returns
	 * before changing anything.
	 */
	public void silenceAndHangUp(Context context) {
		AudioManager am;
		int mode;
		try {
			am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			mode = am.getRingerMode();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} catch (Exception e) {
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			    
			// Resolves to the runtime class of the manager. getDeclaredMethod finds only methods
			// declared on that exact class, not inherited ones.
			Class telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			
			//invokes the method and returns the ITelephony object;
			Object telephonyObject = getITelephonyMethod.invoke(telephonyManager);
			ITelephony telephony = (ITelephony) telephonyObject;
			telephony.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			am.setRingerMode(mode);
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// While the database is locked, calls are neither blocked nor announced.
		if (!PrefsHelper.isDbLocked(context)) {
		// Only the ringing state is handled; all other phone states are ignored.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
			String phone = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if (ContactDatabase.isCallFiltered(context, phone)) {
				try {
                    PrefsHelper.logVerbose("Block", phone);
                    silenceAndHangUp(context);
                    // Returning here keeps a blocked call from also being looked up and shown.
                    return;
				} catch (Exception e) {

				}
				
			}
		
			ContactEntry values = lookupContact(phone);
			showCallToast(values);
		}
		}
	}
}
