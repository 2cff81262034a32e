/*
 * Shows stored notification messages as a list under a fixed header, with taps handled by
 * MessageClickListener. onCreate loads the messages from ContactDatabase into the messages field
 * and wraps them in a MessageAdapter. The listener later reads the activity, messages and adapter
 * fields back and replaces them after marking an item read. Analytics tracking starts in onStart
 * and stops in onStop.
 */
package com.garvolor.mini.msg;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.ads.AdView;
import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import java.util.List;

public class MessageActivity extends ListActivity  {
	
	/**
	 * Holds this instance; MessageClickListener reaches the activity through it as
	 * activity.activity.
	 */
	ListActivity activity = null;
	List messages = null;
	MessageAdapter adapter = null;
	
	private void showToast(String text) {
	    Toast toast = Toast.makeText(this, String.format("%s", text),
	        Toast.LENGTH_LONG);
	    toast.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing 0 keeps the entering screen still while this one slides out to the left.
		this.overridePendingTransition(0, R.anim.slide_out_left);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    // Must run before setContentView, because window features cannot be requested once content
	    // is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message);
	    TextView tv = (TextView) this.findViewById(R.id.textView1);
	    tv.setText("الإشعارات");

        activity = this;
	    messages = ContactDatabase.loadMessages(this);
	    try{
	    	adapter = new MessageAdapter(this, this, messages);
	    	ListView list = (ListView)findViewById(android.R.id.list);
	    	list.setAdapter(adapter);
	        // This listener takes item clicks on the list; it gets this activity so it can rebuild
	        // the list after a tap.
	        list.setOnItemClickListener(new MessageClickListener(this));
	    }catch(Exception ex){}
    	try{
    		AdView adView = (AdView)this.findViewById(R.id.adView);	    	
	    	// The PrefsHelper value is passed straight in as a View visibility constant; any
	    	// exception here, such as a missing ad view, is dropped and the screen still opens.
	    	adView.setVisibility(PrefsHelper.getAdsCount(activity));
    	}catch(Exception ex){}

	 
	  }

	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	    TextView tv = (TextView) v.findViewById(android.R.id.text1);
	    showToast((String) tv.getText());
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage((String)tv.getText());
	    builder.show();
	  }

	  @Override
	  public void onPause() {
	    super.onPause();
	  }
	@Override
	public void onStart() {
	  super.onStart();
	  try{
	      EasyTracker.getInstance().activityStart(this);
	  }catch(Exception ex){}	  
	}

@Override
public void onStop() {
  super.onStop();
  try{
      EasyTracker.getInstance().activityStop(this);}catch(Exception ex){} 
}

}
