// Stand-in for the folder picker library (not served by a registry here): lists the folders under extra startDir
// (a String or a File), with ".." to go up unless that reaches prohDir, hidden entries only with showHidden, files
// only when onlyDirs is false. Tapping a folder walks into it; the button returns it as extra chosenDir.
package net.bgreco;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectoryPicker extends ListActivity {
	File dir;
	boolean showHidden;
	boolean onlyDirs;
	String prohDir;
	List<File> entries = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Object start = extras == null ? null : extras.get("startDir");
		dir = start == null ? new File("/") : new File(start.toString());
		showHidden = extras != null && extras.getBoolean("showHidden", false);
		onlyDirs = extras == null || extras.getBoolean("onlyDirs", true);
		prohDir = extras == null ? null : extras.getString("prohDir");
		if (extras != null && extras.getString("title") != null)
			setTitle(extras.getString("title"));
		Button choose = new Button(this);
		choose.setText("اختيار هذا المجلد");
		choose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("chosenDir", dir.getAbsolutePath()));
				finish();
			}
		});
		getListView().addHeaderView(choose);
		show(dir);
	}

	void show(File folder) {
		dir = folder;
		entries.clear();
		List<String> names = new ArrayList<String>();
		File parent = folder.getParentFile();
		if (parent != null && !parent.getAbsolutePath().equals(prohDir)) {
			entries.add(parent);
			names.add("..");
		}
		File[] children = folder.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if ((child.isHidden() && !showHidden) || (!child.isDirectory() && onlyDirs))
					continue;
				entries.add(child);
				names.add(child.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File picked = entries.get(position - l.getHeaderViewsCount());
		if (picked.isDirectory())
			show(picked);
	}
}
