/*
 * A preference row that reads the layout attributes "by" and "type" and, when tapped, opens the
 * next screen with a slide-in transition.
 */
package com.garvolor.mini.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.garvolor.mini.R;

public class KeyPref extends Preference {
	Context context;
	String target = "";
	String type = "";

	public KeyPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String attName = attrs.getAttributeName(i);
			String attValue = attrs.getAttributeValue(i);
			if (attName.equalsIgnoreCase("by")) {
				target = attValue;

			}
			if (attName.equalsIgnoreCase("type")) {
				type = attValue;
			}

		}
	}

	@Override
	public void onClick() {
		super.onClick();
		
		// A type such as "e2" opens ImpSettings, which loads R.xml.e2 and shows this row's title.
		// Any other type, including the empty default, opens KeysActivity with the "by" value as
		// the table name.
		if (type.startsWith("e")) {
			Intent i = new Intent(context, ImpSettings.class);
			i.putExtra("type", type);
			i.putExtra("title", getTitle());
			context.startActivity(i);
		} else {
			Intent i = new Intent(context, KeysActivity.class);
			i.putExtra("by", target);
			context.startActivity(i);
		}
		((Activity) context).overridePendingTransition(R.anim.slide_in_left,
				R.anim.fadeout);

	}
}
