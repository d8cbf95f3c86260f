/*
 * Shows each DemandScreenEntity's Description as one text row; the constructor's list is kept by
 * reference, so changes to it appear once the owner calls notifyDataSetChanged.
 */
package com.dortavel.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DemandScreenEntity;

import java.util.List;

public class DemandScreenAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DemandScreenEntity> items;
    /**
     * Shared holder, reassigned at the start of every getView before use.
     */
    private DemandScreenViewHolder holder;

    public DemandScreenAdapter(Activity activity, List<DemandScreenEntity> items) {
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public DemandScreenEntity getEntity(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder as a tag, so findViewById runs only
        // once per inflated row.
        if (convertView == null) {
            holder = new DemandScreenViewHolder();
            convertView = inflater.inflate(R.layout.listitem_demand_list_pop, null);
            holder.label = (TextView)convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (DemandScreenViewHolder)convertView.getTag();
        }
        holder.label.setText(items.get(position).Description);
        return convertView;
    }

    static class DemandScreenViewHolder {
        TextView label;
    }
}
