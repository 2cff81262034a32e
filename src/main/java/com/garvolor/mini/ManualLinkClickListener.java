/*
 * Dialog button handler that opens a help web page through whatever app handles ACTION_VIEW for
 * the link, starting it from the stored SearchActivity2.
 */
package com.garvolor.mini;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Launches a Web site with manual install instructions.
 * 
 */
class ManualLinkClickListener implements DialogInterface.OnClickListener {
	
	final SearchActivity2 activity;

	ManualLinkClickListener(SearchActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://app-help.example/faq/manual_install"));
		this.activity.startActivity(viewIntent);
		// Replaces the default transition so the new screen slides in from the left while this one
		// fades out; it has to follow startActivity to take effect.
		this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
		
	}
}
