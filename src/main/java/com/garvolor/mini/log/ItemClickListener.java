package com.garvolor.mini.log;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvolor.mini.R;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final CallsLogActivity activity;

	ItemClickListener(CallsLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView phone = (TextView) view.findViewById(R.id.phone);
		String number = (String) phone.getTag();
		activity.showCallDialog(position);
	}

}
