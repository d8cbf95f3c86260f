/*
 * Item-click listener that FileActivity attaches to its file list; it holds the activity, and its
 * onItemClick body performs no action.
 */
package com.dortavel.library.ui;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileActivity activity;

	FileItemClickListener(final FileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
