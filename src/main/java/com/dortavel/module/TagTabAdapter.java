/*
 * Lists tag groups by name and marks one as selected. setData swaps in the groups, or none for
 * null. setSelectedPosition moves the mark, and both calls redraw. Row ids are the group ids.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AllTagDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag groups down the left side of the all-tags screen; the selected group is marked.
 */
public class TagTabAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<AllTagDataEntity> groups = new ArrayList<>();
    /**
     * Defaults to 0, so the first group is marked until a position is set. A position outside the
     * list marks no row.
     */
    private int selectedPosition;

    public TagTabAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<AllTagDataEntity> groups) {
        this.groups = groups != null ? groups : new ArrayList<AllTagDataEntity>();
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public AllTagDataEntity getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the group's parent tag id.
        return getItem(position).ParentTagId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_tag_tab, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_tag);
        nameView.setText(getItem(position).ParentTagName);
        // Set on every bind, so a recycled row loses a mark that belonged to another position.
        nameView.setSelected(position == selectedPosition);
        return convertView;
    }
}
