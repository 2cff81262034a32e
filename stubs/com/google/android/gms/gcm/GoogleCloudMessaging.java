// Stand-in for the push service client (the push service can't be had): reads the message type a push intent carries;
// registering fails as on a device without the push service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		// Gives a new object on each call, unlike the library, which keeps one shared instance.
		return new GoogleCloudMessaging();
	}

	/** The intent's message_type extra; a plain message when it carries none. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? "gcm" : type;
	}

	public String register(String... senderIds) throws IOException {
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}
}
