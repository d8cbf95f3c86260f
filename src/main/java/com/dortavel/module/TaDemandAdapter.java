/*
 * Binds another user's demands to rows with a title, a demand line, a date and the message.
 * setData swaps in the list, or an empty one for null, and redraws. Row ids are the demand ids, so
 * an id follows its demand.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TaDemandEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's demands: where (area, project), what (layout, price), when, and the message.
 */
public class TaDemandAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<TaDemandEntity> demands;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public TaDemandAdapter(Context context, List<TaDemandEntity> demands) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty, so the adapter simply shows no rows.
        this.demands = demands != null ? demands : new ArrayList<TaDemandEntity>();
    }

    public void setData(List<TaDemandEntity> demands) {
        this.demands = demands != null ? demands : new ArrayList<TaDemandEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return demands.size();
    }

    @Override
    public TaDemandEntity getItem(int position) {
        return demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the demand rather than its place in the list.
        return getItem(position).DemandId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ta_demand, parent, false);
        }
        // The title joins area and project with a space, and the demand line joins layout and
        // price, so "A" and "B" read "A B".
        TaDemandEntity demand = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(demand.AreaName + " " + demand.ProjectName);
        ((TextView) convertView.findViewById(R.id.tv_demand)).setText(demand.HuxingStr + " " + demand.PriceStr);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(demand.Date);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(demand.Message);
        return convertView;
    }
}
