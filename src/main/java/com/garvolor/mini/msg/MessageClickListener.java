/*
 * Handles a tap on a message row: it reads the record from the row's tag, acts on its type, then
 * marks it read and rebuilds the list. It writes the activity's messages and adapter fields, so
 * the next tap sees the reloaded list.
 */
package com.garvolor.mini.msg;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.R;

class MessageClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageClickListener(MessageActivity activity) {
      this.activity = activity;
    }  

    public void onItemClick(AdapterView parent, View v, int position, long id) {
      TextView tv = (TextView) v.findViewById(android.R.id.text1);
      MessageRecord rec = null;
      rec = (MessageRecord)tv.getTag();
        try{
          // Type 1 shows the body in a dialog, type 2 opens the record's url, and other numbers do
          // nothing; a type that is not a number throws, which also skips the read marking below.
          switch(Integer.parseInt(rec.type)){
          case 1:

	  		final AlertDialog dialog = new AlertDialog.Builder(this.activity.activity).create();
	  		dialog.setMessage(rec.getBody());

				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// Requested before show, while the dialog window has no content yet.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				params.gravity = Gravity.CENTER;
				// The dialog has no buttons, so a tap outside it is how it closes.
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setAttributes(params);
				dialog.show();
          break;
          case 2:
          Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(rec.url));
          this.activity.startActivity(browse);
          // Plays the given enter and exit animations for the switch to the viewer.
          activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
          break;
        default:
          break;
      }
    	// Marking, reloading and reattaching run after either branch, so the icons follow the
    	// stored status.
    	ContactDatabase.markMessageRead(rec.id, activity.activity);
    	activity.messages = ContactDatabase.loadMessages(activity.activity);
    	activity.adapter = new MessageAdapter(activity.activity, activity.activity, activity.messages);
    	ListView list = (ListView)activity.findViewById(android.R.id.list);
    	list.setAdapter(activity.adapter);

        }catch(Exception ex){ex.printStackTrace();}
     }
   }
