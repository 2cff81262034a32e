/*
 * A preference dialog with three input fields whose text is spliced into a dial code before
 * calling it. The constructor reads act, cancel, type, title and message and sets the three-field
 * layout. onBindDialogView stores the fields that onClick reads. The positive button dials only
 * when the second field has exactly nine characters and the other two are nonempty; otherwise
 * nothing is dialed. The negative button dials cancel unless it is "0".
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

import com.garvolor.mini.R;

public class ServicesDialog3 extends DialogPreference{
EditText pin1,pin2,pin3;
String action = null;
String cancelAction = null;
String type = null;
String message = null;
Context context = null;
String title="";
public ServicesDialog3(Context context, AttributeSet attrs)
{
	super(context, attrs);
	this.context = context;
	for (int i = 0; i < attrs.getAttributeCount(); i++)
	{
		String name = attrs.getAttributeName(i);
		String value = attrs.getAttributeValue(i);
		if (name.equalsIgnoreCase("act"))
			action = value.replace("#", "%23");
		if (name.equalsIgnoreCase("cancel"))
			cancelAction = value.replace("#", "%23");
		if (name.equalsIgnoreCase("type"))
			type = value;
		if (name.equalsIgnoreCase("title"))
			title = value;
		if (name.equalsIgnoreCase("message"))
			message = value;
	}
	setDialogLayoutResource(R.layout.services_dialog_33);
}

private void dialNumber(String number)
{
	try
	{
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:" + number));
		getContext().startActivity(call);
	} catch (ActivityNotFoundException ex)
	{
		Log.e("helloandroid dialing example", "Call failed", ex);
	}
}
View view = null;

@Override
protected void onBindDialogView(View view)
{
	this.view = view;
	// These fields must be bound before onClick reads them.
	this.pin1 = (EditText) view.findViewById(R.id.pin_et1);
	this.pin2 = (EditText) view.findViewById(R.id.pin_et2);
	this.pin3 = (EditText) view.findViewById(R.id.pin_et3);
	
	super.onBindDialogView(view);
}

@SuppressWarnings("deprecation")
@Override
public void onClick(DialogInterface dialog, int which)
{
	super.onClick(dialog, which);
	InputMethodManager imm = (InputMethodManager) context
			.getSystemService(Context.INPUT_METHOD_SERVICE);
	// Hides the keyboard opened by the fields before any call is placed.
	imm.hideSoftInputFromWindow(pin1.getWindowToken(), 0);

	
	// Example: act "*5*p1*p2*p3%23" with fields "1", "123456789" and "9" passes both checks and
	// dials "*5*1*123456789*9%23". With an eight-character second field, nothing is dialed.
	if (which == Dialog.BUTTON_POSITIVE)
		if (pin2.getText().length() == 9)
			if (pin1.getText().length() > 0 && pin3.getText().length() > 0)

			{
				String action2 = action.replace("p1", pin1.getText());
				action2 = action2.replace("p2", pin2.getText());
				action2 = action2.replace("p3", pin3.getText());

				dialNumber(action2);
			}
	if (which == Dialog.BUTTON_NEGATIVE)
		if (!cancelAction.equals("0"))
			dialNumber(cancelAction);
}

@Override
protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
{

	builder.setCancelable(true);

	// The message is shown only when the XML supplies one.
	if (message != null)
		builder.setMessage(message);

	// Null text drops the negative button when cancel is "0".
	if (cancelAction.equals("0"))
		builder.setNegativeButton(null, null);
	try{
		this.getDialog().setCanceledOnTouchOutside(true);
	}catch(Exception ex){}

	super.onPrepareDialogBuilder(builder);

}
}
