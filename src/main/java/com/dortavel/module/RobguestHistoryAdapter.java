/*
 * Binds demands the broker grabbed before to history rows. Each row shows an avatar, a joined
 * demand line, the creation time and a hint text. setData swaps in the list and redraws, a null
 * list becomes empty, and row ids are the demand ids.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.RobguestSeeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Demands the broker has grabbed before: the customer's avatar, the demand (where, layout,
 * price), when it was made and the hint about how it went.
 */
public class RobguestHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<RobguestSeeEntity> histories;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public RobguestHistoryAdapter(Context context, List<RobguestSeeEntity> histories, int demandType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.histories = histories != null ? histories : new ArrayList<RobguestSeeEntity>();
    }

    public void setData(List<RobguestSeeEntity> histories) {
        // Swaps the reference without copying it.
        this.histories = histories != null ? histories : new ArrayList<RobguestSeeEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public RobguestSeeEntity getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the demand, not its place in the list.
        return getItem(position).DemandId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_robguest_history, parent, false);
        }
        // The demand line joins district, subdistrict, project, layout and price with single
        // spaces, in the same order as the grab list.
        RobguestSeeEntity history = getItem(position);
        // Shows the default head until the customer's picture loads.
        Glide.with(context).load(history.UserFace).placeholder(R.drawable.ic_user_man_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_demand)).setText(history.District + " " + history.SubDistrict + " "
                + history.ProjectName + " " + history.UnitType + " " + history.Price);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(history.CreateDate);
        ((TextView) convertView.findViewById(R.id.tv_tips)).setText(history.HintInfo);
        return convertView;
    }
}
