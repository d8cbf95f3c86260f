/*
 * Fills the search category grid. setData replaces the list (null gives an empty one) and
 * notifies. getView reuses convertView when one is given and fills two text views from each
 * SearchTypeEntity: AdsText as the name and AdsDesc as the description.
 */
package com.dortavel.search.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.search.entity.SearchTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search categories of the search home grid: name and description of each.
 */
public class SearchTypeAdapter extends BaseAdapter {
    private final Context context;
    private List<SearchTypeEntity> types = new ArrayList<>();

    public SearchTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchTypeEntity> list) {
        // The list is kept by reference, so changes the caller makes appear after the next
        // notifyDataSetChanged.
        types = list != null ? list : new ArrayList<SearchTypeEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public SearchTypeEntity getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with parent and false takes layout params from the grid without attaching
            // the row, since the adapter view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search_type, parent, false);
        }
        SearchTypeEntity type = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_search_type_name)).setText(type.AdsText);
        ((TextView) convertView.findViewById(R.id.tv_search_type_desc)).setText(type.AdsDesc);
        return convertView;
    }
}
