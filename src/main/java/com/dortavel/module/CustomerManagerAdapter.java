/*
 * Combines three kinds of rows in one list: a search row at position 0, then every entry of the
 * shared AppContext.listCustomer, then the adapter's own customers. Every position mapping in
 * getCount, getItem, getItemViewType, getPositionByLetter and getView offsets by 1 plus the
 * current size of AppContext.listCustomer. That size is read live on each call, so a change to
 * either list shows correctly only after notifyDataSetChanged. Customers get letter headers from
 * getLetter, each compared with the previous customer's, so the caller must pass them sorted by
 * that letter.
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
import com.dortavel.entity.CustomServiceEntity;
import com.dortavel.entity.CustomerManagerEntity;
import com.dortavel.service.AppContext;
import com.dortavel.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer list: position 0 is the search row, then the public accounts of
 * AppContext.listCustomer, then the customers sorted by pinyin, each letter group under its letter.
 */
public class CustomerManagerAdapter extends BaseAdapter {

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    /**
     * These view-type codes are returned by getItemViewType and must stay within 0 to
     * getViewTypeCount() minus 1.
     */
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_SERVICE = 1;
    private static final int TYPE_CUSTOMER = 2;

    private final Context context;
    private final LayoutInflater inflater;
    private List<CustomerManagerEntity> customers;
    private OnClickSearchListener onClickSearchListener;

    public CustomerManagerAdapter(Context context, List<CustomerManagerEntity> customers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.customers = customers != null ? customers : new ArrayList<CustomerManagerEntity>();
    }

    public void setOnClickSearchListener(OnClickSearchListener onClickSearchListener) {
        this.onClickSearchListener = onClickSearchListener;
    }

    public void updateList(List<CustomerManagerEntity> customers) {
        this.customers = customers != null ? customers : new ArrayList<CustomerManagerEntity>();
        notifyDataSetChanged();
    }

    /**
     * The adapter position of the first customer whose name starts with the given letter, or -1.
     */
    public int getPositionByLetter(String letter) {
        for (int i = 0; i < customers.size(); i++) {
            if (getLetter(customers.get(i)).equalsIgnoreCase(letter)) {
                // Converts the customer index to an adapter position: with two services, customer
                // 0 sits at 1 + 2 + 0 = 3.
                return 1 + AppContext.listCustomer.size() + i;
            }
        }
        return -1;
    }

    private static String getLetter(CustomerManagerEntity customer) {
        // A null name yields "" and so "#". Any pinyin whose first character is not a letter, such
        // as a digit, also maps to "#"; otherwise the first letter is upper-cased.
        String pinyin = customer.UserName == null ? "" : PinyinUtil.getPinyin(customer.UserName.toLowerCase());
        if (pinyin.length() == 0 || !Character.isLetter(pinyin.charAt(0))) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        // One search row plus all services plus all customers; with no services and no customers
        // the count is 1.
        return 1 + AppContext.listCustomer.size() + customers.size();
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            // The search row carries no data item.
            return null;
        }
        // With two services, positions 1 and 2 map to services 0 and 1, and position 3 maps to
        // customer 0.
        if (position <= AppContext.listCustomer.size()) {
            return AppContext.listCustomer.get(position - 1);
        }
        return customers.get(position - 1 - AppContext.listCustomer.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types let ListView recycle the search layout and the letter layout separately.
        // Service and customer rows share the letter layout but keep their own types.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        return position <= AppContext.listCustomer.size() ? TYPE_SERVICE : TYPE_CUSTOMER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_SEARCH) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_customer_manager_search, parent, false);
            }
            // The listener reads the field at tap time, so a listener set after binding is still
            // used; without one the tap does nothing.
            convertView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickSearchListener != null) {
                        onClickSearchListener.onClickSearch();
                    }
                }
            });
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_customer_letter, parent, false);
        }
        TextView letterText = (TextView) convertView.findViewById(R.id.tv_letter);
        ImageView headImage = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
        TextView desText = (TextView) convertView.findViewById(R.id.tv_des);
        if (type == TYPE_SERVICE) {
            CustomServiceEntity service = (CustomServiceEntity) getItem(position);
            // Service rows never carry a letter header.
            letterText.setVisibility(View.GONE);
            Glide.with(context).load(service.GZHPhoto).placeholder(R.drawable.ic_user_default_head).into(headImage);
            nameText.setText(service.GZHName);
            desText.setText(service.GZHPhone);
            return convertView;
        }
        // The customer's index after the search row and the services.
        int index = position - 1 - AppContext.listCustomer.size();
        CustomerManagerEntity customer = customers.get(index);
        // The letter is recomputed from the name on each bind and compared with the previous
        // customer's letter. For example, letters A, B, B show headers at customer indexes 0 and
        // 1.
        String letter = getLetter(customer);
        // The letter heads the first customer of each group.
        if (index == 0 || !letter.equals(getLetter(customers.get(index - 1)))) {
            letterText.setVisibility(View.VISIBLE);
            letterText.setText(letter);
        } else {
            // The header is hidden again for recycled rows that last showed one.
            letterText.setVisibility(View.GONE);
        }
        Glide.with(context).load(customer.UserFace).placeholder(R.drawable.ic_user_man_head).into(headImage);
        nameText.setText(customer.UserName);
        desText.setText(customer.Phone);
        return convertView;
    }
}
