// Stand-in for the licence check (the licence server can't be had): it always refuses.
package com.google.android.a;

import android.content.Context;

public class c {
	public static boolean d(Context context) {
		return false;
	}
}
