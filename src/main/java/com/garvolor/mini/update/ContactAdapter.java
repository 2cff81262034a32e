/*
 * Renders each pending ContactItem as a row showing the item's own name, phone and date next to
 * the name the phone book currently holds for that phone. The row checkbox is set from the item's
 * selected flag on every bind and writes back through a RowCheckClickListener. The flag, not the
 * view, is what redraws show and what the activity's save and delete read.
 */
package com.garvolor.mini.update;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvolor.mini.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private final Context context;
	private final List items;
	ListActivity activity = null;
 
	
	public ContactAdapter(ListActivity activity,Context context, List items) {

		this.context = context;
		this.items = items;
		this.activity = activity;
	
	}
   // looks up the phone book display name for a number, "?" when none is found
   private String getContactName(final String phone) {
        Uri lookupUri = null;
        // The phone is URL-encoded into the path so characters such as + or spaces keep it one
        // segment.
        lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(lookupUri, new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = "?";
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is used when several contacts share the number.
                cursor.moveToNext();
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return name;
    }
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// ContactItem does not override hashCode, so ids come from object identity.
		return getItem(position).hashCode();

	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row and runs one phone book query through getContactName for
		// cname2.
		View rowView = inflater.inflate(R.layout.new_contact_row, parent, false);

		ContactItem contact = (ContactItem) getItem(index);
		TextView cname = (TextView) rowView.findViewById(R.id.cname);
		TextView cphone = (TextView) rowView.findViewById(R.id.cphone);
		TextView cdate = (TextView) rowView.findViewById(R.id.cdate);
		TextView cname2 = (TextView) rowView.findViewById(R.id.cname2);
		CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkBox1);
		
		cname2.setText(getContactName(contact.phone));
		cname.setText(contact.name);
		cphone.setText(contact.phone);
		cdate.setText(contact.date);


		// Set on every bind from the flag so rows redrawn by notifyDataSetChanged show the current
		// selection.
		checkBox.setChecked(contact.isSelected());


		RowCheckClickListener listener = new RowCheckClickListener(this, contact);
		checkBox.setOnClickListener(listener);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/105.ttf");
		// The item click listener reads this tag.
		cname.setTag(contact);

		return rowView;
	}

}
