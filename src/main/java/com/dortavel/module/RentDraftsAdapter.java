/*
 * Shows draft sources in the broker-source row layout with the action button hidden. The price is
 * stripped to a bare number. Its unit comes from the type given at construction, not from the
 * price text. The list is fixed after construction.
 */
package com.dortavel.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Local drafts of house sources not yet uploaded: project, district, layout, area and price.
 */
public class RentDraftsAdapter extends BaseAdapter {

    private final BaseFragment fragment;
    private final LayoutInflater inflater;
    private final List<BrokerSourceListEntity> entities;
    /**
     * 1 lists sale drafts (price in 万), 2 rent drafts (price in 元/月).
     */
    private final int type;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public RentDraftsAdapter(BaseFragment fragment, List<BrokerSourceListEntity> entities, int type) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.entities = entities != null ? entities : new ArrayList<BrokerSourceListEntity>();
        // Any value other than 2 shows the unit "万".
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_broker_source, parent, false);
        }
        BrokerSourceListEntity entity = entities.get(position);
        ((FontTextView) convertView.findViewById(R.id.tv_title)).setText(entity.getProjectName());
        // Format: "district subdistrict/unitType area", as in HouseListAdapter.
        ((FontTextView) convertView.findViewById(R.id.tv_description)).setText(entity.getDistrct() + " "
                + entity.getSubDistrict() + "/" + entity.getUnitType() + " " + entity.getBuildingArea());
        // Removes the unit words so only the number is left: "120万元" becomes "120" and "3500元/月"
        // becomes "3500". A null price shows as empty.
        String price = entity.getPrice() == null ? "" : entity.getPrice().replace("万元", "").replace("万", "").replace("元/月", "");
        ((FontTextView) convertView.findViewById(R.id.tv_price)).setText(price);
        ((FontTextView) convertView.findViewById(R.id.tv_unit)).setText(type == 2 ? "元/月" : "万");
        // Hidden on every bind. The off-sale adapter uses the same layout but shows this action.
        convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        return convertView;
    }
}
