/*
 * Shows the tags of one group, one name a row, with each tag's id as the row id. setData swaps in
 * a new list, or an empty one for null, and redraws. getData hands back the same list the adapter
 * draws from.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.search.entity.SearchTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of the selected group on the all-tags screen.
 */
public class TagContentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty so the adapter can be attached before a group is chosen.
     */
    private List<SearchTagEntity> tags = new ArrayList<>();

    public TagContentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<SearchTagEntity> tags) {
        this.tags = tags != null ? tags : new ArrayList<SearchTagEntity>();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show after the next
     * redraw.
     */
    public List<SearchTagEntity> getData() {
        return tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public SearchTagEntity getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the tag's id, so a caller can get the tag from the id a click reports.
        return getItem(position).TagId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_tag_content, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag)).setText(getItem(position).TagName);
        return convertView;
    }
}
