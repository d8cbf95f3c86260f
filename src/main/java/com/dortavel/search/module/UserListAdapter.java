/*
 * setData swaps in the list of found users, and getView binds each UserListItemEntity to a reused
 * row. Each row loads the avatar through Glide, shows or hides the description, and sets the
 * follow label. Because rows are reused, every view state a previous user could have left behind
 * is set again on each bind: the description's visibility and the follow label's text and selected
 * state.
 */
package com.dortavel.search.module;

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
import com.dortavel.search.entity.UserListItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by the keyword search: avatar, name, description and whether
 * they are followed.
 */
public class UserListAdapter extends BaseAdapter {
    private final Context context;
    private List<UserListItemEntity> users = new ArrayList<>();

    public UserListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list passed in; null shows nothing. The keyword is not marked in the rows.
     */
    public void setData(List<UserListItemEntity> users, String keyword) {
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.users = users != null ? users : new ArrayList<UserListItemEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserListItemEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search_user, parent, false);
        }
        ImageView headView = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView desView = (TextView) convertView.findViewById(R.id.tv_des);
        TextView attentionView = (TextView) convertView.findViewById(R.id.tv_add_attention);
        UserListItemEntity user = getItem(position);
        // Glide shows the placeholder until PhotoUrl loads. When the ImageView is reused, the new
        // load replaces the view's earlier request, so an old avatar does not land on a new user.
        Glide.with(context).load(user.PhotoUrl).placeholder(R.drawable.ic_user_man_head).into(headView);
        nameView.setText(user.NickName);
        // TextUtils.isEmpty covers both null and "": either one hides the line, and GONE frees its
        // space in the row.
        if (TextUtils.isEmpty(user.UserDesc)) {
            desView.setVisibility(View.GONE);
        } else {
            desView.setVisibility(View.VISIBLE);
            desView.setText(user.UserDesc);
        }
        // IsConcert true shows 已关注 and sets the selected state, which a state-list drawable can
        // render differently. False shows 加关注 and clears the selected state.
        attentionView.setText(user.IsConcert ? "已关注" : "加关注");
        attentionView.setSelected(user.IsConcert);
        return convertView;
    }
}
