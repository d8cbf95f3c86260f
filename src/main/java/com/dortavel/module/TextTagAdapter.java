/*
 * Supplies a grid or list with centered single-line FontTextView tags, one per label string, built
 * in code with a background drawable.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;

public class TextTagAdapter extends BaseAdapter{
	private Context context;
	private String[] labels;
	
	public TextTagAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}
	@Override
	public int getCount() {
		return labels == null ? 0 : labels.length;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}
	
	public String getLabel(int position) {
		return labels[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontTextView label = null;
		if (convertView == null) {
			label = new FontTextView(context);
			label.setBackgroundResource(R.drawable.bg_dongcircle_location);
			label.setGravity(Gravity.CENTER);
			label.setSingleLine(true);
			// setPadding takes raw pixels, so this is 12 px on each side regardless of screen
			// density.
			label.setPadding(12, 0, 12, 0);
			label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		}
		else 
			label = (FontTextView)convertView;
		String labelStr = labels[position];
		// Size is reset to 12 on every call because a recycled view may still carry size 8; a
		// label longer than five characters, such as one of six, drops to 8.
		label.setTextSize(12);
		if (labelStr.length() > 5) {
			label.setTextSize(8);
		}
		label.setText(labelStr);
		return label;
	}

}
