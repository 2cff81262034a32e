/*
 * Forwards a tap on a call-log row to showCallDialog with the tapped position, which indexes the
 * activity's calls list.
 */
package com.garvolor.mini.log;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final CallsLogActivity activity;

	ItemClickListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.showCallDialog(position);
	}

}
