/*
 * Shows recommended users, each with an avatar, nickname, optional description and follow label.
 * The adapter starts empty, and setData swaps in a list and redraws. One follow flag sets both the
 * label's text and its selected state.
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
import com.dortavel.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended users shown before a search (official, agency or expert accounts): avatar, name, description and whether they are followed.
 */
public class RecommendUserAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Starts empty so the adapter can be attached to its list before any data arrives.
     */
    private List<UserEntity> users = new ArrayList<>();

    public RecommendUserAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list passed in; null shows nothing.
     */
    public void setData(List<UserEntity> users) {
        this.users = users != null ? users : new ArrayList<UserEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_search_user, parent, false);
        }
        ImageView headView = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView desView = (TextView) convertView.findViewById(R.id.tv_des);
        TextView attentionView = (TextView) convertView.findViewById(R.id.tv_add_attention);
        UserEntity user = getItem(position);
        // Shows the default head until the photo loads.
        Glide.with(context).load(user.PhotoUrl).placeholder(R.drawable.ic_user_man_head).into(headView);
        nameView.setText(user.NickName);
        // A null or empty description hides the line with GONE, so the row closes up.
        if (TextUtils.isEmpty(user.UserDesc)) {
            desView.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again here because a recycled row may have had its description
            // hidden.
            desView.setVisibility(View.VISIBLE);
            desView.setText(user.UserDesc);
        }
        // Shows "已关注" when the user is followed and "加关注" otherwise. The selected state follows
        // the same flag.
        attentionView.setText(user.IsConcert ? "已关注" : "加关注");
        attentionView.setSelected(user.IsConcert);
        return convertView;
    }
}
