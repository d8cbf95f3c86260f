/*
 * Binds a list of strings to popup rows, one text view per row, in list order.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

import java.util.List;

/**
 * The rows of the contacts filter popup, one title a row.
 */
public class ContactsFilterAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> groups;

    public ContactsFilterAdapter(Context context, List<String> groups) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept as given and read on every getCount and getView, so changes to it show
        // after notifyDataSetChanged.
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_contacts_filter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_filter)).setText(groups.get(position));
        return convertView;
    }
}
