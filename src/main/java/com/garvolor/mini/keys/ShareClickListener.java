/*
 * Handles the dialog's neutral button by sharing the preference's title and summary as plain text
 * through a chooser, then dismisses the dialog.
 */
package com.garvolor.mini.keys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.garvolor.mini.R;

class ShareClickListener implements DialogInterface.OnClickListener {

	final ImpPref pref;
	
	ShareClickListener(ImpPref pref) {
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		sendIntent.setType("text/plain");
		// The summary is the raw choices string, so a title "X" with summary "1 - 2" sends "X", a
		// newline, then "1 - 2".
		String s = pref.getTitle()+"\n"+pref.getSummary();
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, pref.getTitle());
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,s);
		pref.context.startActivity(Intent.createChooser(sendIntent,"إرسال عبر: "));
		
		((Activity) pref.context).overridePendingTransition(R.anim.slide_in_left,
				R.anim.fadeout);

		dialog.dismiss();
	}
}
