/*
 * Binds customers to rows with avatar, name and phone, and heads each run of equal initials with a
 * letter. The initial comes from getSection, which converts the name through PinyinUtil. getView
 * compares each row's initial with the one above it, so the headers group correctly only if the
 * caller passes the list already sorted the same way. getPositionForSection uses the same initial
 * to find where a letter's run begins.
 */
package com.dortavel.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CustomerManagerEntity;
import com.dortavel.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The broker's customers sorted by the pinyin of their names; the first row of each initial
 * letter shows the letter, and the side bar jumps to a letter through getPositionForSection.
 */
public class CustomerAdapter extends BaseAdapter {

    public interface CustomerAddListener {
        void CustomerAdd();
    }

    private final Context context;
    private final LayoutInflater inflater;
    private List<CustomerManagerEntity> customers;
    private CustomerAddListener customerAddListener;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public CustomerAdapter(Context context, List<CustomerManagerEntity> customers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.customers = customers != null ? customers : new ArrayList<CustomerManagerEntity>();
    }

    public void setCustomerAddListener(CustomerAddListener customerAddListener) {
        this.customerAddListener = customerAddListener;
    }

    public void setData(List<CustomerManagerEntity> customers) {
        this.customers = customers != null ? customers : new ArrayList<CustomerManagerEntity>();
        notifyDataSetChanged();
    }

    /**
     * The first position whose name starts (in pinyin) with the given letter, case ignored, or -1.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < customers.size(); i++) {
            // The argument is upper-cased to match getSection, so 'b' and 'B' find the same row.
            if (getSection(i) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Yields '#' for a null or empty name or an empty pinyin result, and otherwise the pinyin's
     * first character upper-cased, e.g. pinyin "zhang" gives 'Z'. A first character that is not a
     * letter is kept as it is.
     */
    private char getSection(int position) {
        String name = customers.get(position).UserName;
        String pinyin = TextUtils.isEmpty(name) ? "" : PinyinUtil.getPinyin(name.toLowerCase());
        return TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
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
        // The id is the customer's UserId.
        return getItem(position).UserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_customer_letter, parent, false);
        }
        CustomerManagerEntity customer = getItem(position);
        char section = getSection(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_letter);
        // The header shows on the first row and wherever the initial differs from the row above.
        // For example, initials A, A, B show the header on rows 0 and 2.
        letterView.setVisibility(position == 0 || section != getSection(position - 1) ? View.VISIBLE : View.GONE);
        letterView.setText(String.valueOf(section));
        // Glide shows the placeholder head while UserFace loads.
        Glide.with(context).load(customer.UserFace).placeholder(R.drawable.ic_user_man_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(customer.UserName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(customer.Phone);
        return convertView;
    }
}
