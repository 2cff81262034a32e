// Stand-in for the push registration client (the push service can't be had): registering fails as on a device
// without the push service.
package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;

public class a {
	public static a a(Context context) {
		return new a();
	}

	public String a(String senderId) throws IOException {
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}
}
