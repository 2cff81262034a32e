/*
 * Binds each ContactRecord in the records list to a search_record row for SearchActivity2's result
 * list. getView inflates a row only when none is recycled, caches its views in a ViewHolder stored
 * as the row's tag, and later only refills that row. Each button's tag carries what
 * SearchActivity2.myClickHandler reads back: the phone for call, a "phone;name;address" string for
 * save, and the record itself for edit and delete.
 */
package com.garvolor.mini;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends ArrayAdapter {

	private final Activity activity;
	private final List records;
	private ArrayList items = new ArrayList();

	/**
	 * records is also handed to ArrayAdapter, so getCount and row positions follow that list;
	 * every element must be a ContactRecord or the casts in getView throw.
	 */
	public ResultAdapter(Activity activity, List records, ArrayList items) {
		super(activity, R.layout.search_record, records);

		this.activity = activity;
		this.records = records;
		this.items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// reuse views
		if (rowView == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.search_record, null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textOne = (TextView) rowView.findViewById(R.id.bname);
			viewHolder.textTwo = (TextView) rowView.findViewById(R.id.baddress);

			viewHolder.textThree = (TextView) rowView.findViewById(R.id.bphone);

			viewHolder.buttonOne = (Button) rowView.findViewById(R.id.call);
			viewHolder.buttonTwo = (Button) rowView.findViewById(R.id.save);
			viewHolder.buttonThree = (Button) rowView.findViewById(R.id.edit_btn);
			viewHolder.buttonFour = (Button) rowView.findViewById(R.id.del);
			
			rowView.setTag(viewHolder);

			viewHolder.textOne.setTag(records.get(position));
		} else {

			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.textOne.setTag(records.get(position));
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();

		holder.textOne.setText(((ContactRecord) records.get(position)).getName());
		holder.textTwo.setText(((ContactRecord) records.get(position))
				.getAddress());
		holder.textThree.setText(((ContactRecord) records.get(position))
				.getPhone());

		
		holder.buttonOne.setText(((ContactRecord) records.get(position))
				.getPhone());
		holder.buttonOne.setTag(((ContactRecord) records.get(position))
				.getPhone());
		
		// Joined with ";" so the save handler can split it again, e.g. phone 777, name Ali and
		// address Sanaa give "777;Ali;Sanaa".
		holder.buttonTwo.setTag(((ContactRecord) records.get(position))
				.getPhone() + ";"
				+ ((ContactRecord) records.get(position))
						.getName()  + ";"	
				+ ((ContactRecord) records.get(position)).getAddress());
		holder.buttonThree.setTag(records.get(position));
		holder.buttonFour.setTag(records.get(position));
		
		
		// Set on every bind, so recycled rows look the same as newly inflated ones.
		rowView.setBackgroundResource(R.drawable.bor);
		return rowView;
	}

}
