/*
 * Chooses at start between checking existing database files and continuing the download: if the
 * database folder holds any .db file it starts DownloadStarterTask, otherwise it shows a status
 * message and asks the download service connection to continue. The paused flag and the pause
 * button's label change together through updatePauseButton, which the toggle listener shares.
 * destroyed is set in onDestroy and read by the check task between files.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderServiceConnection;

import java.io.File;

/**
 * Follows the database download: pause and resume, Wi-Fi settings, approval of the cellular
 * network. When the database folder already holds database files, they are checked instead.
 */
public class DownloaderActivity extends Activity {

	DownloaderServiceConnection remoteService;
	View approveCellular;
	boolean paused = false;
	boolean destroyed = false;
	private Button pauseButton;

	/**
	 * Sets the flag and the label together so the label always matches paused; pauseButton must
	 * already be found, which onCreate does before the first call.
	 */
	final void updatePauseButton(boolean paused) {
		this.paused = paused;
		pauseButton.setText(paused ? "متابعة" : "إيقاف مؤقت");
	}

	/** True when the folder holds a file whose name ends in ".db". */
	private boolean hasDatabaseFiles() {
		// listFiles returns null when the path is not a readable directory, so a missing folder
		// counts as empty; only the name suffix is tested, not whether the file opens.
		File[] files = new File(PrefsHelper.getDbPath(this)).listFiles();
		if (files != null)
			for (File file : files)
				if (file.getName().endsWith(".db"))
					return true;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before the content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloader);
		remoteService = new DownloaderServiceConnection();

		pauseButton = (Button) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(new ToggleDownloadClickListener(this));
		// Starts in the not-paused state, with the label offering to pause.
		updatePauseButton(false);
		findViewById(R.id.wifiSettingsButton).setOnClickListener(new WifiSettingsClickListener(this));

		// The panel asks for the cellular network only while the phone is not on Wi-Fi.
		approveCellular = findViewById(R.id.approveCellular);
		findViewById(R.id.resumeOverCellular).setOnClickListener(new DismissNoticeClickListener(this));
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network the info is null, so the panel stays visible.
		if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI)
			approveCellular.setVisibility(View.GONE);

		if (hasDatabaseFiles()) {
			new DownloadStarterTask(this).execute();
		} else {
			((TextView) findViewById(R.id.statusText)).setText(getString(R.string.dbalert3));
			remoteService.requestContinueDownload();
		}
	}

	@Override
	protected void onDestroy() {
		// Set before teardown so a running check task sees it at its next file and returns 0.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_left);
	}
}
