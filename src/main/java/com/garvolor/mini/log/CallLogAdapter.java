/*
 * Binds CallLogEntry objects to call_log_row views for the call-log ListView. getView inflates a
 * row only when no recycled view is given, and caches its children in a CallLogViewHolder kept as
 * the row's tag. It then copies each entry field into its TextView and chooses the icon from the
 * entry's call-type string. Each text field is set in its own try block, so one failing field
 * leaves the others filled, while a failure outside those blocks makes getView return null.
 */
package com.garvolor.mini.log;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolor.mini.R;

import java.util.List;

public class CallLogAdapter extends ArrayAdapter {

	private final Activity activity;
	/**
	 * This is the same list passed to the superclass, and getView indexes it directly by position,
	 * so it must hold CallLogEntry objects.
	 */
	private List items;

	public CallLogAdapter(Activity activity, List items) {
		super(activity, R.layout.call_log_row, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;

		// reuse views
		if (rowView == null) {
			try {
				LayoutInflater inflater = activity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.call_log_row, null);

				CallLogViewHolder viewHolder = new CallLogViewHolder();

				viewHolder.phone = (TextView) rowView.findViewById(R.id.phone);
				viewHolder.contactName = (TextView) rowView
						.findViewById(R.id.contact_name);
				viewHolder.time = (TextView) rowView.findViewById(R.id.time);
				viewHolder.duration = (TextView) rowView
						.findViewById(R.id.duration);
				viewHolder.icon = (ImageView) rowView.findViewById(R.id.img);
				viewHolder.callType = (TextView) rowView
						.findViewById(R.id.calltype);
				viewHolder.info = (TextView) rowView.findViewById(R.id.name);

				// store the holder with the view.
				rowView.setTag(viewHolder);
				// Here the phone view's tag holds the whole entry for a moment; it is replaced by
				// the phone string at the end of getView.
				viewHolder.phone.setTag(items.get(position));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			try {
				// A recycled view already carries the holder stored when it was inflated, so only
				// the phone tag is refreshed here.
				CallLogViewHolder viewHolder = (CallLogViewHolder) view
						.getTag();
				viewHolder.phone.setTag(items.get(position));

			} catch (Exception e) {

			}
		}

		try {

			CallLogViewHolder holder = (CallLogViewHolder) rowView.getTag();
			try {
				holder.contactName.setText(((CallLogEntry) items.get(position))
						.getContactName());
			} catch (Exception e1) {

			}

			try {
				holder.info.setText(((CallLogEntry) items.get(position))
						.getInfo());
			} catch (Exception e1) {

			}

			try {
				holder.phone.setText(((CallLogEntry) items.get(position))
						.getPhone());
			} catch (Exception e1) {
			}

			try {
				holder.time.setText(((CallLogEntry) items.get(position))
						.getTime());
			} catch (Exception e1) {
			}

			try {
				holder.duration.setText(((CallLogEntry) items.get(position))
						.getDuration());
			} catch (Exception e1) {
			}

			// OUT, IN and MISSED each get their own icon, while CANCELED and REJECTED share the
			// blocked icon. Any other value sets no icon, so a recycled row keeps the icon it last
			// showed.
			String calls_type = ((CallLogEntry) items.get(position))
					.getCallType();
			if (calls_type.equals("OUT")) {
				holder.icon
						.setImageDrawable(activity
								.getResources()
								.getDrawable(R.drawable.call_log_outgoing));
			}
			if (calls_type.equals("IN")) {
				holder.icon
						.setImageDrawable(activity
								.getResources()
								.getDrawable(R.drawable.call_log_incoming));
			}
			if (calls_type.equals("MISSED")) {
				holder.icon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.call_log_missed));
			}

			if (calls_type.equals("CANCELED")) {
				holder.icon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.call_log_blocked));
			}

			if (calls_type.equals("REJECTED")) {
				holder.icon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.call_log_blocked));
			}

			holder.callType.setText(((CallLogEntry) items.get(position))
					.getCallType());
			holder.phone.setTag(((CallLogEntry) items.get(position)).getPhone());

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return rowView;
	}
}
