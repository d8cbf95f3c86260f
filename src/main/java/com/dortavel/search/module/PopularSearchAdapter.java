/*
 * Feeds popular search words to the custom list. setData replaces the backing list and notifies,
 * getCount and getItem read that list, and getView builds a row that shows each entity's
 * SearchDesc.
 */
package com.dortavel.search.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.search.entity.PopularSearchEntity;
import com.dortavel.widget.search.CustomListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Popular search words of the search home, laid out by CustomListView; each item carries the
 * separator view the list hides at the start of a line.
 */
public class PopularSearchAdapter extends CustomListAdapter {
    private final Context context;
    private List<PopularSearchEntity> words = new ArrayList<>();

    public PopularSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PopularSearchEntity> list) {
        // Null becomes an empty list, so getCount never dereferences null. A non-null list is kept
        // by reference, so the caller's later changes show after the next notify.
        words = list != null ? list : new ArrayList<PopularSearchEntity>();
        notifyDataSetChanged();
    }

    public PopularSearchEntity getItem(int position) {
        return words.get(position);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused. Because the parent passed is null, the row root's layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_popular_search, null);
        ((TextView) view.findViewById(R.id.tv_popular_search)).setText(getItem(position).SearchDesc);
        return view;
    }
}
