// Stand-in for the analytics tracker under its short name (no analytics service here): calls are accepted and dropped.
package com.google.a.a.a;

import android.app.Activity;

public class p {
	private static final p instance = new p();

	public static p a() {
		return instance;
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
	}
}
