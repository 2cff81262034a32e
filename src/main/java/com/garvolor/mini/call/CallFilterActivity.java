/*
 * Screen that lists blocked-call entries loaded from ContactDatabase and lets the user add, edit
 * or remove them. onCreate fills the list through a FilterAdapter and wires the add button.
 * Tapping a row opens an actions dialog whose FilterActionListener either reopens showEditDialog
 * for that entry or removes entries and calls refreshFilters. The dialog field holds the open edit
 * dialog, which DismissDialogClickListener and SaveNumberClickListener close, so showEditDialog
 * must run before those listeners fire.
 */
package com.garvolor.mini.call;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.ContactDatabase;
import com.garvolor.mini.PrefsHelper;
import com.garvolor.mini.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of excluded calls.
 * 
 */
public class CallFilterActivity extends ListActivity {
	/**
	 * Set to this in onCreate; refreshFilters and the helper listeners pass it to the database, so
	 * they may only run after onCreate.
	 */
	ListActivity activity = null;
	List filters = null;
	FilterAdapter adapter = null;
	/**
	 * The most recent edit dialog built by showEditDialog, overwritten each time that dialog
	 * opens.
	 */
	AlertDialog dialog;

	/**
	 * Reloads the entries and builds a fresh adapter instead of changing the old list, so edits
	 * made by the listeners show up at once.
	 */
	final void refreshFilters() {
		this.filters = ContactDatabase.loadCallFilter(activity);
		this.adapter = new FilterAdapter(activity, activity, this.filters);
		ListView lv = (ListView) this.findViewById(android.R.id.list);

		lv.setAdapter(adapter);
	}

	final void showActionsDialog(CallFilterEntry filter) {

		List<String> listArray = new ArrayList<String>();
		FilterActionListener listener = new FilterActionListener(this, filter);

		// The order of this array sets the indexes FilterActionListener switches on: 0 edits the
		// entry, 1 removes it, 2 removes all entries.
		for (String action : this.getResources().getStringArray(
				R.array.filterActions)) {
			listArray.add(action);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// setItems needs an array, so the list is copied into a CharSequence array sized to match.
		builder.setItems(listArray.toArray(new CharSequence[listArray.size()]),
				listener);

		builder.show();
	}

	/**
	 * A null filter opens the dialog for a new entry; a non-null filter prefills the number and
	 * name and gives the confirm button a different label. Saving goes through
	 * SaveNumberClickListener.
	 */
	public void showEditDialog(CallFilterEntry filter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CallFilterActivity.this);

		// Inflate layout
		View view = getLayoutInflater().inflate(R.layout.dialog_add_filter,
				null);

		// Get views from the inflated view so that we can use them to set it up
		TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);

		Button yButton = (Button) view.findViewById(R.id.y);
		Button nButton = (Button) view.findViewById(R.id.n);

		// The save listener takes the fields in name, number order.
		EditText numberBox = (EditText) view.findViewById(R.id.editText1);
		EditText nameBox = (EditText) view.findViewById(R.id.editText2);

		if (filter == null) {
			yButton.setText("إضافة");

		} else {
			yButton.setText("حفظ");
			numberBox.setText(filter.number);
			nameBox.setText(filter.name);
		}

		nButton.setText("إلغاء");

		// SetUp click actions

		yButton.setOnClickListener(new SaveNumberClickListener(this, nameBox,
				numberBox, filter));
		// Cancel closes the dialog through the dialog field, which is assigned below before the
		// view can be clicked.
		nButton.setOnClickListener(new DismissDialogClickListener(this));
		TextView details = (TextView) view.findViewById(R.id.dialogdetails);

		details.setText("\u0623\u062f\u062e\u0644 \u0631\u0642\u0645 \u0647\u0627\u062a\u0641 \u0648\u0627\u062e\u062a\u064a\u0627\u0631\u064a\u0627 \u0623\u0639\u0637 \u0644\u0647 \u0627\u0633\u0645\u0627");
		titleView.setText("إضافة رقم الهاتف");

		builder.setView(view);

		// Kept in a field so the button listeners can dismiss it later.
		dialog = builder.create();

		dialog.show();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// No enter animation, and the current screen slides out to the left; this has to follow
		// super.onBackPressed to apply to that transition.
		this.overridePendingTransition(0, R.anim.slide_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because the platform throws if window features are
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_callfilter);
		
		TextView title = ((TextView) this.findViewById(R.id.textView1));
		title.setText("\u062d\u062c\u0628 \u0627\u0644\u0645\u0643\u0627\u0644\u0645\u0627\u062a");

		activity = this;

		this.filters = ContactDatabase.loadCallFilter(this);
		// Failures while building the list are swallowed, leaving an empty screen instead of a
		// crash.
		try {
			this.adapter = new FilterAdapter(this, this, this.filters);

			ListView list = (ListView) findViewById(android.R.id.list);

			list.setAdapter(this.adapter);

			list.setBackgroundColor(Color.WHITE);
			// Row taps go to FilterItemClickListener, which opens the actions dialog for the
			// tapped entry.
			list.setOnItemClickListener(new FilterItemClickListener(this));

		} catch (Exception ex) {

		}

		try {
			AdView adView = (AdView) findViewById(R.id.adView);
			// The int is passed straight to setVisibility, so it has to be one of the View
			// visibility constants.
			int visibility = PrefsHelper.getAdsCount(activity);
			adView.setVisibility(visibility);
		} catch (Exception ex) {

		}

		try {

			ImageButton btnButton = (ImageButton) findViewById(R.id.btn);
			ImageButton btnButton2 = (ImageButton) findViewById(R.id.btn2);
			// Only the first toolbar button is used here, as the add button; INVISIBLE hides the
			// second but keeps its space in the layout.
			btnButton.setVisibility(View.VISIBLE);

			btnButton2.setVisibility(View.INVISIBLE);

			btnButton.setImageResource(R.drawable.btn_add);

			btnButton.setBackgroundResource(R.drawable.bor);

			btnButton.setOnClickListener(new AddNumberClickListener(this));
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// get list item
		TextView text = (TextView) v.findViewById(android.R.id.text1);
		showToast((String) text.getText());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage((String) text.getText());
		builder.show();
	}

	private void showToast(String listItemText) {
		Toast.makeText(CallFilterActivity.this, String.format("%s", listItemText),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Analytics start and stop are paired across onStart and onStop, and tracker errors are
		// ignored in both.
		try {
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception ex) {

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception ex) {

		}

	}

}
