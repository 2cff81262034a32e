/*
 * Handles the first button of a call-log entry's dialog. The button's tag picks between opening
 * SearchActivity2 with the entry's number and opening EditActivity prefilled to save it, and the
 * dialog is dismissed either way.
 */
package com.garvolor.mini.log;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.garvolor.mini.EditActivity;
import com.garvolor.mini.R;
import com.garvolor.mini.SearchActivity2;

class CallActionListener implements View.OnClickListener {
	final CallsLogActivity activity;
	private final AlertDialog dialog;
	private final Button button;
	private final CallLogEntry call;

	CallActionListener(CallsLogActivity activity, Button button,
			CallLogEntry call, AlertDialog dialog) {
		this.activity = activity;
		this.button = button;
		this.call = call;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Tag "1" is set by showCallDialog when a lookup name was found, so the search screen
		// opens with the number under "data" and "by" set to "no".
		if (button.getTag().equals("1")) {
			Intent in = new Intent(activity.getBaseContext(),
					SearchActivity2.class);
			in.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.putExtra("data", call.phone);
			in.putExtra("by", "no");
			activity.getBaseContext().startActivity(in);
			activity.overridePendingTransition(R.anim.slide_in_left,
					R.anim.fadeout);
		}
		// Tag "2" means no lookup name was found, so EditActivity opens in edit mode with the
		// number, the info text as name and a fixed address text.
		if (button.getTag().equals("2")) {
			Intent in = new Intent(activity.getBaseContext(),
					EditActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.putExtra("type", "edit");
			in.putExtra("no", call.phone);
			in.putExtra("name", call.info);
			in.putExtra("address", "غير معروف");
			activity.getBaseContext().startActivity(in);
			activity.overridePendingTransition(R.anim.slide_in_left,
					R.anim.fadeout);

		}
		// This runs for any tag, so the dialog closes even when neither branch matched.
		dialog.dismiss();
	}


}
