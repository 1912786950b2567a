package com.test;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Browses folders from the given file's folder and returns the path of the picked file, among
 * those whose names end in one of the filters, as the extra "filepath".
 */
public class FileChooser extends ListActivity {

	private static final String UP = "..";

	private String[] filters;
	private File dir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		filters = intent.getStringArrayExtra("filters");
		String path = intent.getStringExtra("filepath");
		File start = path == null ? null : new File(path).getParentFile();
		if (start == null || !start.isDirectory()) {
			start = Environment.getExternalStorageDirectory();
		}
		open(start);
	}

	private void open(File folder) {
		dir = folder;
		List<String> dirs = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		File[] list = folder.listFiles();
		for (File f : list == null ? new File[0] : list) {
			if (f.isDirectory()) {
				dirs.add(f.getName() + "/");
			} else if (accept(f.getName())) {
				files.add(f.getName());
			}
		}
		List<String> items = new ArrayList<String>();
		if (folder.getParentFile() != null) {
			items.add(UP);
		}
		Collections.sort(dirs);
		Collections.sort(files);
		items.addAll(dirs);
		items.addAll(files);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
	}

	private boolean accept(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		for (String filter : filters) {
			if (lower.endsWith(filter)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String name = (String) l.getItemAtPosition(position);
		if (name.equals(UP)) {
			open(dir.getParentFile());
		} else if (name.endsWith("/")) {
			open(new File(dir, name));
		} else {
			setResult(RESULT_OK, new Intent().putExtra("filepath",
					new File(dir, name).getPath()));
			finish();
		}
	}
}
