package com.garvolor.mini.update;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolor.mini.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final NewContactsActivity activity;
	ContactItemClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView list, View item, int position, long l) {

		TextView t = (TextView) item.findViewById(R.id.cname);

		ContactItem pi = (ContactItem) t.getTag();


		CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkBox1);

		// A tap anywhere on the row flips its checkbox. The new state is stored on the item at the
		// same position so it survives redraws.
		checkBox.setChecked(!checkBox.isChecked());
		boolean isChecked = checkBox.isChecked();
 
		((ContactItem) activity.items.get(position)).setSelected(isChecked);
		activity.adapter.notifyDataSetChanged();
		int cx = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			try{
				View p0 = (View)list.getChildAt(i);
				CheckBox ck2 = (CheckBox) ((RelativeLayout)p0).findViewById(R.id.checkBox1);
				if(ck2.isChecked()){
					cx++;
				}
			}catch(Exception e){
			}
		}

	}

}
