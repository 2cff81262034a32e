/*
 * Lists the rows of one table from a bundled SQLite file, chosen by the "by" extra, and filters
 * them as the user types. onCreate sets the header, the list view and the search watcher, then
 * calls loadRows. loadRows opens the database, copying it from assets on first use, reads columns
 * F1 and F2 into maps under "id" and "name", binds them and closes the database. Every keystroke
 * builds a new adapter over the matching subset of rows, while rows itself stays the full list.
 */
package com.garvolor.mini.keys;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.garvolor.mini.R;
import com.garvolor.mini.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class KeysActivity extends Activity {
	private AdView adView;
	private String category;
	KeysActivity activity;
	/**
	 * Holds every loaded row as a map with "id" and "name" keys; filtering reads it but never
	 * changes it.
	 */
	ArrayList rows = new ArrayList();
	ListView listView = null;
	SimpleAdapter adapter;
	EditText searchBox;
	SQLiteDatabase database;

	private Cursor queryTable(String name) {
		StringBuilder sb = null;
		sb = new StringBuilder();
		// The table name is concatenated into the statement, so category must name an existing
		// table or rawQuery throws and loadRows leaves the list empty.
		sb.append("SELECT  * FROM " + name + " ;");
		String search = sb.toString();
		Log.v("Search Query", search);
		return database.rawQuery(search, null);
	}

	private ArrayList filterRows(CharSequence filter) {
		ArrayList filteredRows = new ArrayList();

		for (int i = 0; i < rows.size(); i++) {
			HashMap row = (HashMap) rows.get(i);
			String name = (String) row.get("name");
			String id = (String) row.get("id");

			// Matching is a case-sensitive substring test, first on the name and then on the id.
			// An empty filter matches every row, so clearing the box restores the full list.
			if (name.contains(filter)) {
				filteredRows.add(row);
			} else {
				if (id.contains(filter)) {
					filteredRows.add(row);
				} else {
					Log.v("Filter", "");
				}
			}
		}

		return filteredRows;
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(final CharSequence source, int arg1, int arg2,
				int arg3) {
			final ArrayList filterRows = filterRows(source);

			adapter = new SimpleAdapter(KeysActivity.this, filterRows,
					R.layout.keys_row, new String[] { "id", "name" },
					new int[] { R.id.textView1, R.id.textView2 });

			listView.setAdapter(adapter);

			adapter.notifyDataSetChanged();
		}
	};

	private void openDatabase() {

		try {

			File check = new File(PrefsHelper.getDbRoot(this) + "/cod_i.db");
			// If the file is absent it is first copied from assets; both branches then open the
			// same path.
			if (check.exists()) {
				database = SQLiteDatabase.openDatabase(
						PrefsHelper.getDbRoot(this) + "/cod_i.db", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			} else {
				PrefsHelper.copyDatabaseFromAssets(this);
				database = SQLiteDatabase.openDatabase(
						PrefsHelper.getDbRoot(this) + "/cod_i.db", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void closeDatabase() {
		try {
			database.close();
		} catch (Exception e) {

		}

	}

	private void loadRows() {
		// Any exception is swallowed, so a failed open or a missing table shows an empty list.
		try {
			openDatabase();

			Cursor rs = queryTable(category);

			HashMap map = new HashMap();
			while (rs.moveToNext()) {
				int idCol = rs.getColumnIndex("F1");
				int nameCol = rs.getColumnIndex("F2");

				// A fresh map per row keeps each list entry separate. The "tcodc" table gets "00"
				// prefixed to the id, so F1 "44" becomes "0044".
				map = new HashMap();
				if (category.equals("tcodc")) {
					map.put("id", "00" + rs.getString(idCol));
				} else {
					map.put("id", rs.getString(idCol));
				}
				map.put("name", rs.getString(nameCol));

				rows.add(map);

			}

			adapter = new SimpleAdapter(KeysActivity.this, rows,
					R.layout.keys_row, new String[] { "id", "name" },
					new int[] { R.id.textView1, R.id.textView2 });

			listView.setAdapter(adapter);

			// The rows are already copied into maps, so the cursor and the database can be closed
			// once the adapter is set.
			rs.close();
			closeDatabase();
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fadein, R.anim.slide_out_left);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keys_main);

		TextView header = (TextView) findViewById(R.id.textView1);

		activity = this;
		Bundle b = getIntent().getExtras();
		
		try {
			adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(PrefsHelper.getAdsCount(activity));
			
		} catch (Exception e) {

		}
		
		  // category must be set before loadRows, which uses it as the table name; categories
		  // other than the three shown keep the layout's header text.
		  category = (String) b.get("by");

		  if (category.equals("tcodg")) { header.setText("مفاتيح المدن اليمنية"); }
		  else if (category.equals("tcodc")) {
		  header.setText("مفاتيح الدول"); } else if(category.equals("EMRG")) {
		  header.setText("أرقام الطوارئ والخدمات"); }
		 

		// listView must exist before loadRows and the text watcher run, because both set its
		// adapter.
		listView = (ListView) findViewById(R.id.list);
		listView.setTextFilterEnabled(true);

		// Search box that filters the list
		searchBox = (EditText) findViewById(R.id.editText1);
		searchBox.addTextChangedListener(textWatcher);

		loadRows();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {

		}
	}
}
