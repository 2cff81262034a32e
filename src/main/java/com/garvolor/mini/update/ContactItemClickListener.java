/*
 * Toggles a row's selection when the row itself is tapped: it flips that row's checkbox and copies
 * the new state into the item at the same position.
 */
package com.garvolor.mini.update;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.garvolor.mini.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final NewContactsActivity activity;
	ContactItemClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView list, View item, int position, long l) {

		CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkBox1);

		checkBox.setChecked(!checkBox.isChecked());
		// Positions index activity.items directly because the adapter is backed by that same list.
		boolean isChecked = checkBox.isChecked();
 
		((ContactItem) activity.items.get(position)).setSelected(isChecked);
		activity.adapter.notifyDataSetChanged();

	}

}
