/*
 * Shows the pending contact changes from ContactDatabase as a checkable list and applies save or
 * delete to the ticked ones. Buttons call showConfirmDialog, whose OK button starts a
 * ContactActionTask. The task calls saveSelected or deleteSelected in the background, then reloads
 * items and adapter. The fields below are shared with those listeners and the task, and selection
 * lives in each ContactItem's flag.
 */
package com.garvolor.mini.update;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.R;
import com.garvolor.mini.ContactEntry;
import com.garvolor.mini.AccountHelper;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.ContactDatabase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class NewContactsActivity extends ListActivity {
	/**
	 * Set to this in onCreate before any listener exists; the task, dialogs and database calls use
	 * it as their Context.
	 */
	ListActivity listActivity = null;
	/**
	 * Flipped by both select-all listeners on each click.
	 */
	boolean selectAll = false;
	List items = null;
	ContactAdapter adapter = null;
	ListView listView;
	/**
	 * Created in ContactActionTask.onPreExecute and dismissed in finishAction.
	 */
	ProgressDialog progressDialog;
	/**
	 * Saves each ticked item, shown on screen or not: it copies the item into the phone book, sets
	 * its status to "1" and posts it to the form. The check state is the item's own flag, which
	 * the row checkboxes keep.
	 */
	@SuppressWarnings("unchecked")
	final void saveSelected(){

		for (int i = 0; i < items.size(); i++) {
			ContactItem contact = (ContactItem) items.get(i);
			boolean isSelected = contact.isSelected();
			if(isSelected){

				ContactEntry entry = new ContactEntry();
				entry.address = contact.address;
				entry.name = contact.name;
				entry.phone = contact.phone;
				// This call sits outside the try, so if it throws the loop stops and performAction
				// returns 1, leaving later ticked items unsaved.
				ContactDatabase.savePhoneContact(entry, listActivity);


				try{
					PrefsHelper.logVerbose("Add New Contact", "OK");
					// Writes status "1"; deleteSelected writes "2" for the same phone key instead.
					ContactDatabase.updateContactStatus(contact.phone, "1", listActivity);
					// A failure in the status update skips the post for that item but the loop
					// goes on.
					submitContact(entry.phone, entry.name, entry.address);

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Shows the dialog only when at least one item is selected, so a tap with nothing selected
	 * does nothing. actionType: 1 saves and any other value deletes.
	 */
	final void showConfirmDialog(int actionType, String msg){


		boolean anySelected = anySelected();
		if(anySelected){

			// Example: the save button passes 1, OK starts the task with "1", and performAction
			// calls saveSelected.
			AlertDialog.Builder dialog = new AlertDialog.Builder(listActivity);
			dialog.setTitle("التعديلات");
			dialog.setMessage(msg);
			dialog.setPositiveButton("موافق", new ConfirmDialogListener(this, actionType));
			dialog.setNegativeButton("إلغاء", new CancelDialogListener(this));
			AlertDialog alert = dialog.create();
			alert.show();
		}
	}
	private void showToast(String msg) {
		Toast.makeText(this, String.format("%s", msg), Toast.LENGTH_LONG).show();

	}
	/**
	 * Posts one saved contact as URL-encoded form fields to a fixed form endpoint, with the
	 * device's account name, or "" if that lookup fails. It runs on the task's background thread
	 * through saveSelected, since Android rejects network calls on the main thread. Every error is
	 * logged and swallowed, so the caller never sees a failed post.
	 */
	private void submitContact(String phone, String name, String address ) {

		HttpClient httpClient = new DefaultHttpClient();

		final String FORM_KEY = "https://docs.google.com/forms/d/FORM_ID/formResponse";
		HttpPost httpPost = new HttpPost(FORM_KEY);

		String account = "";

		try{
			account = AccountHelper.getGoogleAccountName(listActivity);
		}catch(Exception e){}

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("entry.587991396", phone));
		nameValuePairs.add(new BasicNameValuePair("entry.900340509", name));
		nameValuePairs.add(new BasicNameValuePair("entry.1042030609", address));
		nameValuePairs.add(new BasicNameValuePair("entry.1398466793", account));
		nameValuePairs.add(new BasicNameValuePair("entry.1289537503", "app"));
		nameValuePairs.add(new BasicNameValuePair("pageHistory", "0"));
		nameValuePairs.add(new BasicNameValuePair("draftResponse", "[]"));
		PrefsHelper.logVerbose("submitContact", "OK");

		try {
			// If encoding fails the post is still sent, without a body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			PrefsHelper.logVerbose("UnsupportedEncodingException", e.getMessage());
		}
		try {
			httpClient.execute(httpPost);


		} catch (ClientProtocolException e) {
			PrefsHelper.logVerbose("ClientProtocolException", e.getMessage());
		} catch (IOException e) {
			PrefsHelper.logVerbose("IOException", e.getMessage());
		}
		// Shutting down the manager frees this call's connections; a new client is built per
		// contact.
		httpClient.getConnectionManager().shutdown();
	}
	
	/**
	 * Sets each ticked item's contact to status "2" in the database, shown on screen or not.
	 * Nothing is added to the phone book.
	 */
	@SuppressWarnings("unchecked")
	final void deleteSelected(){

		for (int i = 0; i < items.size(); i++) {
			ContactItem contact = (ContactItem) items.get(i);
			boolean isSelected = contact.isSelected();
			if(isSelected){
				try{

					// Each item has its own try, so one failed update does not stop the rest.
					ContactDatabase.updateContactStatus(contact.phone, "2", listActivity);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Scans items up to the adapter's count, which equals items.size(), and returns at the first
	 * ticked one; any exception during the scan yields false.
	 */
	private boolean anySelected() {

		boolean selected = false;

		final int count = this.adapter.getCount();
		try {
			for (int i = 0; i < count; i++) {
				ContactItem contact = (ContactItem) items.get(i);
				if (contact.isSelected()) {
					selected = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return selected;
	}
@Override
public void onBackPressed() {

	super.onBackPressed();
	// Called after super so it replaces the closing animation: no enter animation, and this screen
	// slides out left.
	this.overridePendingTransition(0, R.anim.slide_out_left);
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_contacts);
        
        
		TextView title = (TextView)findViewById(R.id.textView1);
		title.setText("التعديلات التي قام بها المستخدمين");
		
		listActivity = this;

		items = ContactDatabase.loadPendingContacts(this);
		CheckBox checkAll = (CheckBox)findViewById(R.id.b_sel2);


		// Any failure while wiring views is swallowed, leaving the adapter and handlers after the
		// failing step unset.
		try {

			adapter = new ContactAdapter(this, this, items);
			listView = (ListView) findViewById(android.R.id.list);


            TextView tv = (TextView)findViewById(R.id.textView11);
            tv.setOnClickListener(new SelectAllClickListener(this));

            
			Button del = (Button)findViewById(R.id.del);
			del.setOnClickListener(new DeleteClickListener(this));
			
			
			Button save = (Button)findViewById(R.id.save);
			save.setOnClickListener(new SaveClickListener(this));


			Button help = (Button)findViewById(R.id.help);
			help.setOnClickListener(new HelpClickListener(this));

			checkAll.setOnClickListener(new CheckAllClickListener(this));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ContactItemClickListener(this));

		} catch (Exception e) {
		}

		
		 try{
		        AdView ad = (AdView)findViewById(R.id.adView);
		          
		        // getAdsCount's result is used directly as a View visibility value such as VISIBLE
		        // or GONE.
		        ad.setVisibility(PrefsHelper.getAdsCount(listActivity));
			}catch(Exception e){
				
			}
	}
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		TextView tv = (TextView) v.findViewById(android.R.id.text1);
		String selection = (String) tv.getText();
		showToast(selection);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage((String) tv.getText());

		dialog.show();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
try{
		// Paired with activityStop in onStop for analytics; tracker errors are ignored.
		EasyTracker.getInstance().activityStart(this);
}catch(Exception e){}
	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			EasyTracker.getInstance().activityStop(this);
		}catch(Exception e){}

	}

}
