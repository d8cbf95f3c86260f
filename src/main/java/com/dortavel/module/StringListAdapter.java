/*
 * Plain list adapter that shows each string of the given list in one text row. It reuses recycled
 * rows through a ViewHolder kept in the view tag.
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
 * 简单字符串列表Adapter
 */
public class StringListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Scratch field that each getView call reassigns; it only holds the last row's holder.
     */
    private ViewHolder holder;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null. It is read directly, so changes to it appear once the adapter
        // is notified.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listitem_dialog_house_info, null);
            holder.label = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.label.setText(items.get(i));
        return view;
    }

    static class ViewHolder {
        TextView label;
    }

}
