/*
 * A preference dialog with one phone-type input field whose text fills a placeholder in a dial
 * code. The constructor reads act, cancel, type and message and sets the single-field layout.
 * onBindDialogView stores the field that onClick reads. The positive button always dials. The
 * negative one dials cancel unless it is "0", and unlike the other dialogs in this package it
 * stays visible even then.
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
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.garvolor.mini.R;

public class TransferServicesDialog extends DialogPreference {

	EditText pin;
	String action = null;
	String cancelAction = null;
	String type = null;
	String message = null;

	public TransferServicesDialog(Context context, AttributeSet attrs) {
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
			if (name.equalsIgnoreCase("message"))
				message = value;
		}
		setDialogLayoutResource(R.layout.services_dialog);
	}

	private void dialNumber(String number) {
		try {
			Intent call = new Intent(Intent.ACTION_CALL);
			call.setData(Uri.parse("tel:" + number));
			getContext().startActivity(call);
		} catch (ActivityNotFoundException ex) {
			Log.e("helloandroid dialing example", "Call failed", ex);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		pin = (EditText) view.findViewById(R.id.pin_et);
		// The phone input type brings up a keypad suited to entering numbers.
		pin.setInputType(InputType.TYPE_CLASS_PHONE);
		
		super.onBindDialogView(view);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		switch (which) {
		case Dialog.BUTTON_POSITIVE:			
			// There is no length check here, so an empty field turns "*2*p1%23" into "*2*%23" and
			// that code is still dialed.
			String action2 = action.replace("p1", pin.getText());
			dialNumber(action2);
			break;
		case Dialog.BUTTON_NEGATIVE: {
			// A cancel value of "0" means the negative button only closes the dialog.
			if (!cancelAction.equals("0"))
				dialNumber(cancelAction);
		}

		}

	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setCancelable(true);
		// message is null when the XML omits it, and the dialog then shows no message text.
		builder.setMessage(message);
		super.onPrepareDialogBuilder(builder);
	}

}
