/*
 * Binds a list of ad entities to rows that show each ad's upload time and picture. setData swaps
 * in a new list and redraws. getView reuses recycled rows and binds both fields again each time.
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
import com.dortavel.entity.AdListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ads of the message tab: upload time above each ad's picture.
 */
public class AdListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount works before setData is called.
     */
    private List<AdListEntity> ads = new ArrayList<AdListEntity>();

    public AdListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list (the view's loaded ads).
     */
    public void setData(List<AdListEntity> ads) {
        // A null list becomes an empty one, so getCount and getView never see null. The caller's
        // list is kept itself, not copied.
        this.ads = ads != null ? ads : new ArrayList<AdListEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_message_ad, parent, false);
        }
        // Uploadtime is read as milliseconds since the epoch and formatted in the device's default
        // time zone; a value of 0 shows as 1970-01-01 00:00 only in UTC.
        AdListEntity ad = ads.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ad_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ad.Uploadtime)));
        // The placeholder shows while Glide loads the ad's image into the recycled row.
        Glide.with(context).load(ad.ImagePath).placeholder(R.drawable.bg_img_default)
                .into((ImageView) convertView.findViewById(R.id.iv_ad_image));
        return convertView;
    }
}
