/*
 * A preference that places a phone call to a code read from its XML attributes when a dialog
 * button is pressed. The constructor reads act, cancel and type. onClick dials act on the positive
 * button and cancel on the negative one. A cancel value of "0" means no negative action, and
 * onPrepareDialogBuilder then hides that button.
 */
package com.garvolor.mini.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ServicesDialog extends DialogPreference {

	String action = null;
	String cancelAction = null;
	String type = null;
	

	
	public ServicesDialog(Context context, AttributeSet attrs) {

		super(context, attrs);
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			String value = attrs.getAttributeValue(i);
			if (name.equalsIgnoreCase("act"))
				action = value.replace("#", "%23");
			if (name.equalsIgnoreCase("cancel"))
				cancelAction = value.replace("#", "%23");
			if (name.equalsIgnoreCase("type"))
				type = value;
		}
		
	}
	private void dialNumber(String number) {
		try {
			Intent call = new Intent(Intent.ACTION_CALL);
			// ACTION_CALL starts the call at once instead of opening the dialer.
			call.setData(Uri.parse("tel:" + number));
			getContext().startActivity(call);
		} catch (ActivityNotFoundException ex) {
			Log.e("helloandroid dialing example", "Call failed", ex);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// super records which button was pressed before the call is placed.
		super.onClick(dialog, which);
		switch (which) {
		case Dialog.BUTTON_POSITIVE:			
			dialNumber(action);
			break;
		case Dialog.BUTTON_NEGATIVE: {
			if (!cancelAction.equals("0"))
				dialNumber(cancelAction);
		}

		}

	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setCancelable(true);
		// Null button text leaves the dialog without a negative button, matching the "0" check in
		// onClick.
		if (cancelAction.equals("0"))
			builder.setNegativeButton(null, null);

	}

}
