/*
 * Bound to one call-log entry and its dialog: a click starts ACTION_CALL for the entry's phone,
 * which places the call directly and needs the call permission, then applies the slide-in
 * transition and dismisses the dialog.
 */
package com.garvolor.mini.log;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvolor.mini.R;

/**
 * The call button of the call-log dialog: dials the entry's number.
 */
class CallClickListener implements View.OnClickListener {
	final CallsLogActivity activity;
	private final CallLogEntry call;
	private final AlertDialog dialog;

	CallClickListener(CallsLogActivity activity, CallLogEntry call, AlertDialog dialog) {
		this.activity = activity;
		this.call = call;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + call.phone));
		activity.startActivity(callIntent);
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
		// The dialog closes only after startActivity returns; if that throws, the dialog stays
		// open.
		dialog.dismiss();
	}
}
