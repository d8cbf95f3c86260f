/*
 * Binds search results to rows of avatar, name and phone number, reusing a user row layout whose
 * add-attention button this list never shows; setData swaps the list and redraws.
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
import com.dortavel.entity.CustomerManagerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers matching the search text: avatar, name and phone number.
 */
public class CustomerSearchAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<CustomerManagerEntity> customers;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public CustomerSearchAdapter(Context context, List<CustomerManagerEntity> customers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getCount returns 0 rather than throwing.
        this.customers = customers != null ? customers : new ArrayList<CustomerManagerEntity>();
    }

    public void setData(List<CustomerManagerEntity> customers) {
        this.customers = customers != null ? customers : new ArrayList<CustomerManagerEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public CustomerManagerEntity getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the customers' UserIds, so they stay the same when the list is reordered.
        return getItem(position).UserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_search_user, parent, false);
        }
        CustomerManagerEntity customer = getItem(position);
        // Glide shows the default head while UserFace loads.
        Glide.with(context).load(customer.UserFace).placeholder(R.drawable.ic_user_man_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(customer.UserName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(customer.Phone);
        // The button is hidden on every bind, since every row of this list, new or recycled, comes
        // from the same layout.
        convertView.findViewById(R.id.tv_add_attention).setVisibility(View.GONE);
        return convertView;
    }
}
