/*
 * Starts with an empty list and shows whatever setData last supplied, with null becoming empty.
 * getView fills a reused row from one reminder entity: photo, name, latest message, unread badge
 * and date.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongcircle.entity.DongMsgNotiEntity;
import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the dong circle reminders: comments, likes and fans, each with its unread count and the
 * latest message.
 */
public class DongMsgNotiAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount works before the first setData.
     */
    private List<DongMsgNotiEntity> notis = new ArrayList<>();

    public DongMsgNotiAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<DongMsgNotiEntity> notis) {
        this.notis = notis != null ? notis : new ArrayList<DongMsgNotiEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notis.size();
    }

    @Override
    public DongMsgNotiEntity getItem(int position) {
        return notis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row slot, not a particular reminder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dongmsg_noti, parent, false);
        }
        DongMsgNotiEntity noti = getItem(position);
        ImageView headView = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView messageView = (TextView) convertView.findViewById(R.id.tv_message);
        TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_date);
        Glide.with(context).load(noti.ImageHead).placeholder(R.drawable.ic_user_man_head).into(headView);
        nameView.setText(noti.Name);
        messageView.setText(noti.Message);
        unreadView.setText(String.valueOf(noti.UnReadCount));
        // The badge shows only for a count above 0; a count of 0 hides it rather than showing "0".
        unreadView.setVisibility(noti.UnReadCount > 0 ? View.VISIBLE : View.GONE);
        // A SendDate of the string "0" means no date and leaves the field empty; any other value
        // is shown as it is.
        dateView.setText("0".equals(noti.SendDate) ? "" : noti.SendDate);
        return convertView;
    }
}
