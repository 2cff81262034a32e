package com.garvolor.mini.update;

import android.view.View;
import android.widget.CheckBox;

class RowCheckClickListener implements View.OnClickListener {

	final ContactAdapter p;// adapter
	private final ContactItem pi;

	RowCheckClickListener(ContactAdapter p, ContactItem pi) {
		this.p = p;
		this.pi = pi;

	}

	/**
	 * Writes the check state back to the item so it survives the row being rebuilt.
	 */
	public void onClick(View v) {
		CheckBox ck = (CheckBox) v;
		boolean isChecked = ck.isChecked();
		pi.setSelected(isChecked);
	}
}
