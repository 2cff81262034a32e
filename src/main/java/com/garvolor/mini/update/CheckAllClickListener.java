/*
 * Applies the header checkbox's state to every listed item's selected flag and redraws the list so
 * each row checkbox matches.
 */
package com.garvolor.mini.update;

import android.view.View;
import android.widget.CheckBox;

class CheckAllClickListener implements View.OnClickListener {
	final NewContactsActivity activity;

	CheckAllClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {

		activity.selectAll = !activity.selectAll;
		final int count = activity.adapter.getCount();
        
		// A click has already toggled the box, so its new state is the value copied to each item.
		CheckBox b = (CheckBox) v;
		
		for (int i = 0; i < count; i++) {
			ContactItem contact = (ContactItem) activity.items.get(i);
			contact.setSelected(b.isChecked());
			activity.adapter.notifyDataSetChanged();
		}

	}
}
