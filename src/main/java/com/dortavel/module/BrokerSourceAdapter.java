/*
 * Binds the broker's source entities to rows with title, description, price and a delete text. The
 * list passed in is kept and read on every getView. The delete text on each row reports that row
 * entity's id to the fragment; what follows is up to the fragment.
 */
package com.dortavel.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The broker's uploaded sale sources, local drafts first: project, district, layout, area and price in 万.
 */
public class BrokerSourceAdapter extends BaseAdapter {

    private final BaseFragment fragment;
    private final LayoutInflater inflater;
    private final List<BrokerSourceListEntity> entities;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public BrokerSourceAdapter(BaseFragment fragment, List<BrokerSourceListEntity> entities) {
        this.fragment = fragment;
        // The fragment must already be attached, since its activity supplies the inflater.
        this.inflater = LayoutInflater.from(fragment.getActivity());
        // A null list becomes an empty one that the caller holds no reference to, so nothing can
        // be added to it later.
        this.entities = entities != null ? entities : new ArrayList<BrokerSourceListEntity>();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_broker_source, parent, false);
        }
        BrokerSourceListEntity entity = entities.get(position);
        ((FontTextView) convertView.findViewById(R.id.tv_title)).setText(entity.getProjectName());
        // Format: "district subdistrict/unitType area", as in HouseListAdapter.
        ((FontTextView) convertView.findViewById(R.id.tv_description)).setText(entity.getDistrct() + " "
                + entity.getSubDistrict() + "/" + entity.getUnitType() + " " + entity.getBuildingArea());
        // The replaces strip the longest suffix first: "120万元" loses "万元" and becomes "120",
        // whereas removing "万" first would leave "120元". "3500元/月" becomes "3500"; a null price
        // shows as empty. The unit text set below is fixed at 万 whatever the input.
        String price = entity.getPrice() == null ? "" : entity.getPrice().replace("万元", "").replace("万", "").replace("元/月", "");
        ((FontTextView) convertView.findViewById(R.id.tv_price)).setText(price);
        ((FontTextView) convertView.findViewById(R.id.tv_unit)).setText("万");
        TextView actionText = (TextView) convertView.findViewById(R.id.tv_action);
        actionText.setText("删除");
        // Captured at bind time, so a click reports the id of the entity this row shows now. A
        // fresh listener is set on every bind, so a recycled row never keeps an earlier row's id.
        final Object actionArg = entity.getId();
        // The fragment's refresh(998, ...) takes the action on this row.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.refresh(998, actionArg);
            }
        });
        return convertView;
    }
}
