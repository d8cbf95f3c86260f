/*
 * Binds the demands open for grabbing to rows showing the customer, demand, time and, when
 * possible, a distance. setData swaps in the list together with the broker's coordinates and
 * whether they are known, and every distance is worked out from these at bind time. All three
 * buttons in a row share one listener. That listener forwards the adapter, the clicked view and
 * the position to the AdapterListener, so the caller tells the buttons apart by the view.
 * refreshData redraws with the data already held.
 */
package com.dortavel.module;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.InstantRobguestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers' demands open for grabbing: who, where, what layout and price, how far away (once the
 * broker's location is known), with grab, ignore and ignore-all buttons reported to the listener
 * with the row's position.
 */
public class RobguestAdapter extends BaseAdapter {

    /**
     * The clicked view's id tells which button was pressed: grab, ignore or ignore-all.
     */
    public interface AdapterListener {
        void onClick(RobguestAdapter adapter, View v, int position);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private List<InstantRobguestEntity> demands;
    /**
     * The broker's coordinates in degrees. They are read only while hasLocation is true.
     */
    private double latitude;
    private double longitude;
    /**
     * False until setData says otherwise, so no row shows a distance before then.
     */
    private boolean hasLocation;
    private AdapterListener adapterListener;

    public RobguestAdapter(Context context, List<InstantRobguestEntity> demands, int demandType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty; the broker's location starts unknown.
        this.demands = demands != null ? demands : new ArrayList<InstantRobguestEntity>();
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setData(List<InstantRobguestEntity> demands, double latitude, double longitude, boolean hasLocation) {
        this.demands = demands != null ? demands : new ArrayList<InstantRobguestEntity>();
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = hasLocation;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows, e.g. once the location has arrived.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return demands.size();
    }

    @Override
    public InstantRobguestEntity getItem(int position) {
        return demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the demand's own id, so an id follows its demand when the list changes.
        return getItem(position).DemandId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_robguest, parent, false);
        }
        InstantRobguestEntity demand = getItem(position);
        Glide.with(context).load(demand.UserFace).placeholder(R.drawable.ic_user_man_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(demand.UserName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(demand.CreateDate);
        ((TextView) convertView.findViewById(R.id.tv_demand)).setText(demand.District + " " + demand.SubDistrict + " "
                + demand.ProjectName + " " + demand.UnitType + " " + demand.Price);
        TextView distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
        // A row is skipped when its latitude and longitude are both zero, as well as whenever the
        // broker's location is unknown.
        if (hasLocation && (demand.Latitude != 0 || demand.Longitude != 0)) {
            float[] meters = new float[1];
            // distanceBetween writes the distance in meters into meters[0].
            Location.distanceBetween(latitude, longitude, demand.Latitude, demand.Longitude, meters);
            // Under 1000 m the distance shows whole meters, cut toward zero, so 856.7 shows
            // "856m". From 1000 m it shows kilometers with one decimal, so 2345 m shows "2.3km".
            distanceView.setText(meters[0] < 1000 ? (int) meters[0] + "m" : String.format("%.1fkm", meters[0] / 1000));
            distanceView.setVisibility(View.VISIBLE);
        } else {
            // GONE is needed so a recycled row does not keep a distance from its earlier demand.
            distanceView.setVisibility(View.GONE);
        }
        // Made on each bind so it holds this row's current position. The listener field is read at
        // click time, so setAdapterListener can be called after the rows are drawn.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    adapterListener.onClick(RobguestAdapter.this, v, position);
                }
            }
        };
        convertView.findViewById(R.id.bt_rob).setOnClickListener(buttonListener);
        convertView.findViewById(R.id.bt_ignore).setOnClickListener(buttonListener);
        convertView.findViewById(R.id.bt_ignoreAll).setOnClickListener(buttonListener);
        return convertView;
    }
}
