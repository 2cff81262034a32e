/*
 * Keeps one row's item flag in step with its checkbox when that box is tapped.
 */
package com.garvolor.mini.update;

import android.view.View;
import android.widget.CheckBox;

class RowCheckClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final ContactItem contact;

	RowCheckClickListener(ContactAdapter adapter, ContactItem contact) {
		this.adapter = adapter;
		this.contact = contact;

	}

	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		// The click has already toggled the box, so its state is the new value; the view already
		// shows it, so no redraw is needed.
		boolean isChecked = checkBox.isChecked();
		contact.setSelected(isChecked);
	}
}
