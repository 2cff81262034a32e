/*
 * Row click handler that recovers the tapped CallFilterEntry from the tag FilterAdapter set on the
 * row's name view, then opens the actions dialog for it. Any error only prints a stack trace.
 */
package com.garvolor.mini.call;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvolor.mini.R;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	
	final CallFilterActivity activity;
	
	FilterItemClickListener(CallFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		TextView cname = (TextView) v.findViewById(R.id.cname);
		CallFilterEntry contact = (CallFilterEntry) cname.getTag();
		try {
			
			this.activity.showActionsDialog(contact);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
}
