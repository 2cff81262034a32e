/*
 * List adapter over CallFilterEntry items. For each position it inflates one row showing the
 * entry's name and number, and tags both text views with the entry so click handlers can read it
 * back from the view.
 */
package com.garvolor.mini.call;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolor.mini.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
	private final Context context;

	/**
	 * Held by reference; CallFilterActivity builds a new adapter after each reload instead of
	 * changing this list.
	 */
	private final List items;

	ListActivity activity = null;

	public FilterAdapter(ListActivity activity, Context context, List items) {
		this.context = context;
		this.items = items;
		this.activity = activity;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {

		return items.get(position);
	}

	/**
	 * Ids come from the entry's hashCode, so they depend on how CallFilterEntry defines it.
	 */
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.callfilter_record,
				parent, false);

		// Every item must be a CallFilterEntry, or this cast throws ClassCastException.
		CallFilterEntry currentItem = (CallFilterEntry) getItem(position);

		TextView cname = (TextView) rowView.findViewById(R.id.cname);
		TextView cphone = (TextView) rowView.findViewById(R.id.cphone);

		ImageView img = (ImageView) rowView.findViewById(R.id.img);

		rowView.setBackgroundResource(R.drawable.list_item_square);

		cname.setText(currentItem.name);
		cphone.setText(currentItem.number);

		Typeface djvuTF = Typeface.createFromAsset(context.getAssets(),
				"fonts/105.ttf");

		// FilterItemClickListener reads the entry back from the cname tag.
		cname.setTag(currentItem);
		cphone.setTag(currentItem);
		return rowView;
	}

}
