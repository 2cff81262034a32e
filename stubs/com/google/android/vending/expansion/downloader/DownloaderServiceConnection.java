// Stand-in for the downloader library's handle on the store's download service (that service can't be had):
// it keeps the flags and the paused state that the screen sets.
package com.google.android.vending.expansion.downloader;

public class DownloaderServiceConnection {
	public int flags = 0;
	public boolean paused = false;

	/** Sets the download flags; 1 allows downloading over the cellular network. */
	public void setDownloadFlags(int flags) {
		this.flags = flags;
	}

	/** Pauses the download. */
	public void requestPauseDownload() {
		paused = true;
	}

	/** Continues the download. */
	public void requestContinueDownload() {
		paused = false;
	}
}
