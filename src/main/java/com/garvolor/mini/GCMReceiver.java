/*
 * Handles broadcasts from the push messaging service. Registration broadcasts pass a new
 * registration id to ServerRegistrar. Received-message broadcasts are first classified with
 * GoogleCloudMessaging.getMessageType, and only ordinary payloads reach handleMessage.
 * handleMessage reads a numeric "type" extra and dispatches on it: 1 and 2 store an inbox or URL
 * message in ContactDatabase and post a notification, 3 saves a contact, 4 sets the license flag
 * through PrefsHelper, and 5 and 6 start UpdateService once the database exists.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garvolor.mini.register.ServerRegistrar;
import com.garvolor.mini.download.UpdateService;
import com.garvolor.mini.msg.MessageActivity;

public class GCMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        // Registration broadcasts carry a "registration_id" or "error" extra, or both, and take
        // this branch without setting a result code.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            PrefsHelper.logVerbose("GCM", "New Reg");
            //handles all sorts of registration event
            handleRegistration(intent, context);
        } else {
            if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            	PrefsHelper.logVerbose("GCM", "New Message");
                //handles the actual message
            	String messageType = gcm.getMessageType(intent);
                // "send_error" and "deleted_messages" are only logged. Any other message type,
                // including null, is treated as a payload.
                if ("send_error".equals(messageType)) {
                    PrefsHelper.logVerbose("GCMReceiver", "Send error: " + intent.getExtras().toString());
                } else if ("deleted_messages".equals(messageType)) {
                	PrefsHelper.logVerbose("GCMReceiver", "Deleted messages on server: " + intent.getExtras().toString());
                } else {
                	PrefsHelper.logVerbose("GCMReceiver", "Received: " + intent.getExtras().toString());
                    // Any exception from payload handling is logged here instead of escaping
                    // onReceive. That includes a NumberFormatException from a missing or
                    // non-numeric "type" extra and a NullPointerException from a missing "title"
                    // in type 4.
                    try {
                    handleMessage(intent.getExtras(),context);
                    } catch (Exception x) {
                        Log.e(PrefsHelper.getLogTag(), "Bad message", x);
                    }
                }
            }
            // RESULT_OK is reported for every non-registration broadcast, including actions other
            // than RECEIVE.
            this.setResultCode(Activity.RESULT_OK);
        }
    }
    
    /**
     * Always uses notification id 0, so a new message replaces the previous one instead of
     * stacking. The "not" preference (default true) turns notifications off completely.
     * SINGLE_TOP|CLEAR_TOP reuses an existing MessageActivity and closes activities above it.
     */
    private void showNotification(Context context, String message) {
    	if (PrefUtils.getBooleanPref("not",context,true)) {
		long when = System.currentTimeMillis();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.calllogo, message, when);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, MessageActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(0, notification);
    	}
	}

    //handles registration
    private void handleRegistration(Intent intent, Context context)  {
        String registration_id=intent.getStringExtra("registration_id");
        String error=intent.getStringExtra("error");
        // The id is registered whenever it is present, independent of whether an error extra also
        // arrived.
        if (registration_id != null) {
        	ServerRegistrar.register(context, registration_id);
        }
        // SERVICE_NOT_AVAILABLE is ignored silently. Other errors are only logged and nothing is
        // retried here.
        if (error != null && ! "SERVICE_NOT_AVAILABLE".equals(error)) {
        	PrefsHelper.logVerbose("GCM", "Received error: " + error);
        }
    }

    //called when the actual payload is received from GCM
    private void handleMessage(Bundle extras, Context context)  {
    	// "type" must parse as a decimal integer. For example, "3" reaches the contact branch,
    	// while an unlisted value such as 9 falls through the switch and does nothing.
    	int type = Integer.parseInt(extras.getString("type"));
    	PrefsHelper.logVerbose("New Message", extras.getString("type"));
    	switch (type) {
    	case 1:
    		String mtitle = extras.getString("title");
    		String mbody = extras.getString("msg");
        	// The notification is posted only if the insert returns normally; a thrown exception
        	// skips it and is just printed.
        	try {
				ContactDatabase.insertInboxMessage(mtitle, mbody, context);
				showNotification(context, mtitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		break;
    	
    	case 2:
    		String utitle = extras.getString("title");
    		Log.v(PrefsHelper.getLogTag(), "Type URL");
    		String burl = extras.getString("url");
    		try {
				ContactDatabase.insertUrlMessage(utitle, burl, context);
				showNotification(context, utitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		break;
    	case 3:
    		String phone = extras.getString("cphone");
    		String address = extras.getString("caddress");
    		String name = extras.getString("cname");
    		// All three fields are copied as received, so any missing extra is stored as null.
    		ContactEntry entry = new ContactEntry();
    		entry.phone = phone;
    		entry.name = name;
    		entry.address = address;
    		Log.v(PrefsHelper.getLogTag(), "New Contact " + phone);
    		try {
				ContactDatabase.savePhoneContact(entry, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		break;
    	case 4:
    		// The "title" extra doubles as the license flag. Exactly "1" passes true and any other
    		// string passes false.
    		String adtype = extras.getString("title");
    		if (adtype.equals("1")) {
    			PrefsHelper.resetLicense(context, true);
    		} else {
    			PrefsHelper.resetLicense(context, false);
    		}
    		break;
    		
    	case 5:
    		// Update requests are dropped until the database has been created. Types 5 and 6
    		// differ only in the "type" extra given to UpdateService, and both reset the try count
    		// to 0 before the service starts.
    		if (PrefsHelper.isDbCreated(context)) {
	    		Intent i2 = new Intent(context, UpdateService.class);
	    		i2.putExtra("type", "5");
	    		PrefsHelper.setTryCount(0, context);
	        	context.startService(i2);
    		}
    		break;
    		
    	case 6:
    		if (PrefsHelper.isDbCreated(context)) {
	    		Intent i3 = new Intent(context, UpdateService.class);
	    		i3.putExtra("type", "6");
	    		PrefsHelper.setTryCount(0, context);
	        	context.startService(i3);
    		}
    		break;
    	}
    }

}
