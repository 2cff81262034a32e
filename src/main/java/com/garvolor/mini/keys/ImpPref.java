/*
 * A preference row whose constructor reads a dash-separated choices string from the layout
 * attribute "no" and shows it as the summary. Tapping the row builds an AlertDialog with one radio
 * button per choice. It wires the three dialog buttons to CallClickListener, ShareClickListener
 * and DismissClickListener. Those listeners read radioGroup and context back from this object, so
 * radioGroup is set only once showDialog has run.
 */
package com.garvolor.mini.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolor.mini.R;

import java.util.ArrayList;
import java.util.List;

public class ImpPref extends Preference implements DialogInterface.OnClickListener {
	String choices = "";

	RadioGroup radioGroup;
	Context context;

	public ImpPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String attName = attrs.getAttributeName(i);
			String attValue = attrs.getAttributeValue(i);
			if (attName.equalsIgnoreCase("no")) {
				choices = attValue;
				setSummary(choices);
			}

		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		View view = inflater.inflate(R.layout.imp_dialog, null);
		builder.setView(view);

		List<String> listRb = new ArrayList<String>();
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		// Each choice is split on "-" and trimmed, so "123 - 456" gives buttons "123" and "456",
		// and a string with no dash gives a single button.
		String[] choicesList = choices.split("-");
		for (String s : choicesList) {
			listRb.add(s.trim());
		}

		for (int j = 0; j < listRb.size(); j++) {
			RadioButton radioBtn = new RadioButton(context);
			radioBtn.setId(j);
			radioGroup.addView(radioBtn);
			radioBtn.setText(listRb.get(j));
			// Checking each new button unchecks the previous one in the group, so the dialog opens
			// with the last choice selected.
			radioBtn.setChecked(true);
		}

		TextView title = (TextView) view.findViewById(R.id.dialogTitle);
		TextView content = (TextView) view.findViewById(R.id.dialogdetails1);
		title.setText("يمن فون");
		content.setText(getTitle());

		builder.setPositiveButton("إتصال", new CallClickListener(this))
				.setNeutralButton("إرسال الرقم ل", new
				  ShareClickListener(this)).setNegativeButton("تجاهل", new DismissClickListener(this));

				 AlertDialog dialog = builder.create();
				 dialog.show();
			
	}

	@Override
	public void onClick() {
		super.onClick();
		showDialog();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
