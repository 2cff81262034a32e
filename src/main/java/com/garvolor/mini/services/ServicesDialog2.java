/*
 * A preference dialog with two labeled input fields whose values are spliced into a dial code
 * before calling it. The constructor reads act, cancel, msg1 and msg2 and sets the two-field
 * layout. onBindDialogView fills the labels and stores the fields that onClick later reads, so
 * binding must come before a click. The positive button dials only when both fields are nonempty;
 * the negative one dials cancel unless it is "0".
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolor.mini.R;

public class ServicesDialog2 extends DialogPreference {

	EditText pin1, pin2;
	String action = null;
	String cancelAction = null;
	String type = null;
	String message1 = null;
	String message2 = null;
	/**
	 * Kept for the input method lookup in onClick.
	 */
	Context context = null;
	
	public ServicesDialog2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			String value = attrs.getAttributeValue(i);
			if (name.equalsIgnoreCase("act"))
				action = value.replace("#", "%23");
			if (name.equalsIgnoreCase("cancel"))
				cancelAction = value.replace("#", "%23");
			if (name.equalsIgnoreCase("msg1"))
				message1 = value;
			if (name.equalsIgnoreCase("msg2"))
				message2 = value;
		}
		setDialogLayoutResource(R.layout.services_dialog_2);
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
	View view = null;
	@Override
	protected void onBindDialogView(View view) {
		this.view = view;
		// The labels are filled from msg1 and msg2.
		TextView label1 = (TextView) view.findViewById(R.id.textView1);
		TextView label2 = (TextView) view.findViewById(R.id.textView2);
		label1.setText(message1);
		label2.setText(message2);

		this.pin1 = (EditText) view.findViewById(R.id.pin_et1);
		this.pin2 = (EditText) view.findViewById(R.id.pin_et2);
		super.onBindDialogView(view);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened by the fields, whichever button was pressed.
		imm.hideSoftInputFromWindow(pin1.getWindowToken(), 0);
		
		if (which == Dialog.BUTTON_POSITIVE)
				if (pin1.getText().length() > 0 && pin2.getText().length() > 0) {
					// Every "p1" is replaced before any "p2": with act "*1*p1*p2%23" and fields
					// "55" and "7", the dialed code is "*1*55*7%23".
					String action2 = action.replace("p1", pin1.getText());

					action2 = action2.replace("p2", pin2.getText());
					dialNumber(action2);
				}
		if (which == Dialog.BUTTON_NEGATIVE)
			if (!cancelAction.equals("0"))
				dialNumber(cancelAction);
		
		
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		builder.setCancelable(true);
		// Null text removes the negative button, matching the "0" check in onClick.
		if (cancelAction.equals("0"))
			builder.setNegativeButton(null, null);
		try{
			this.getDialog().setCanceledOnTouchOutside(true);
		}catch(Exception ex){}
		// Called last, after the cancel and button settings above are made.
		super.onPrepareDialogBuilder(builder);
		
	}
}
