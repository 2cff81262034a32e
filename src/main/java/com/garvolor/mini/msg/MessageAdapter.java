/*
 * Turns a list of MessageRecord objects into list rows, each showing a title, a subtitle and an
 * icon chosen by read status. Each row's title view is tagged with its record, which
 * MessageClickListener reads back when the row is tapped.
 */
package com.garvolor.mini.msg;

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

public class MessageAdapter extends BaseAdapter {
  private final Context context;
  private final List items;  
  ListActivity activity = null;
	

  public MessageAdapter(ListActivity activity, Context context, List items) {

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

  public long getItemId(int position) {
    // MessageRecord does not override hashCode, so this id is the record object's identity hash.
    return getItem(position).hashCode();
  }

  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A fresh row is inflated on every call; convertView is not reused.
	    View rowView = inflater.inflate(R.layout.message_record, parent, false);
        MessageRecord rec = (MessageRecord)getItem(position);
	    TextView txtTitle = (TextView) rowView.findViewById(android.R.id.text1);
	    TextView txtSubTitle = (TextView) rowView.findViewById(android.R.id.text2);
	    ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
	    // Status "0" selects the blue icon, and any other value selects the plain one.
	    if (rec.getStatus().equals("0"))
	        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.news_message_blue2));
	    else
	    	imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.news_message2));

	    txtTitle.setText(rec.getTitle());
		try
	    {
	    	// The MessageRecord constructor does not set subtitle, so it may be null here.
	    	txtSubTitle.setText(rec.subtitle);
	    }catch(Exception ex){}
	    Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/105.ttf");
	    // The tag carries the record to MessageClickListener, which looks it up on text1.
	    txtTitle.setTag(rec);	    
	    return rowView;
  }
}
