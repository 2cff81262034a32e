/*
 * Handles the dialog's positive button by reading the text of the checked radio button in the
 * owning ImpPref's group; if that text is not blank, it starts a phone call to it with a slide-in
 * transition.
 */
package com.garvolor.mini.keys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.garvolor.mini.R;

class CallClickListener implements DialogInterface.OnClickListener {

	final ImpPref pref;
	
	CallClickListener(ImpPref pref) {
		this.pref = pref;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		String s = "";
		
				for (int j = 0; j < pref.radioGroup.getChildCount(); j++) {
					RadioButton btn = (RadioButton) pref.radioGroup
							.findViewById(pref.radioGroup.getCheckedRadioButtonId());								

					// When nothing is checked, the checked id is -1, findViewById returns null,
					// and the click places no call.
					if (btn == null) {
						
						return;
					}
					s = (String) btn.getText();

				}

				if (s.trim().length() > 0) {

					
					Intent intent = new Intent(Intent.ACTION_CALL);

					// Slashes become semicolons before the tel: URI is built, so "10/2" becomes
					// "tel:10;2".
					String p = s.replace("/", ";");

					intent.setData(Uri.parse("tel:" + p));
					pref.context.startActivity(intent);

				
					((Activity) pref.context).overridePendingTransition(
							R.anim.slide_in_left, R.anim.fadeout);
				}
	}
}
