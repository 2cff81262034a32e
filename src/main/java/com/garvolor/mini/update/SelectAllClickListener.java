/*
 * Lets a tap on the select-all label act like a tap on the header checkbox: it flips that box in
 * code and applies its new state to every item's flag.
 */
package com.garvolor.mini.update;

import android.view.View;
import android.widget.CheckBox;

import com.garvolor.mini.R;

class SelectAllClickListener implements View.OnClickListener {
	final NewContactsActivity activity;

	SelectAllClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {

		activity.selectAll = !activity.selectAll;
		final int count = activity.adapter.getCount();
        CheckBox b = (CheckBox) activity.findViewById(R.id.b_sel2);
        // Unlike a tap on the box itself, a tap on the label does not toggle it, so it is flipped
        // here first.
        b.setChecked(!b.isChecked());
        boolean isChecked = b.isChecked();
		
		for (int i = 0; i < count; i++) {
			ContactItem contact = (ContactItem) activity.items.get(i);
			contact.setSelected(isChecked);
			activity.adapter.notifyDataSetChanged();
		}

	}
}
