// Stand-in for the downloader library's text helper: the progress of a transfer in megabytes.
package com.google.android.vending.expansion.downloader;

import java.util.Locale;

public class Helpers {
	/** For example 1258291 of 3565158 bytes gives "1.20MB / 3.40MB". */
	public static String getDownloadProgressString(long done, long total) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", done / 1048576f, total / 1048576f);
	}
}
