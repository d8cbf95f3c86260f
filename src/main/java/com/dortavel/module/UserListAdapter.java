/*
 * Binds the users from a search into ListView rows. The avatar loads through Glide, the name is
 * set directly, the description line hides when empty, and the attention label and selected state
 * follow IsConcert. setData swaps the whole list and redraws. getView reuses convertView but looks
 * up its children again on every bind.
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
import com.dortavel.entity.SearchUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by a search: avatar, name, description and whether they are followed.
 */
public class UserListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Starts empty, so no rows show before setData.
     */
    private List<SearchUserEntity> users = new ArrayList<>();

    public UserListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list passed in; null shows nothing.
     */
    public void setData(List<SearchUserEntity> users) {
        this.users = users != null ? users : new ArrayList<SearchUserEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public SearchUserEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is recycled; since no holder is kept, the children are found
        // again each time below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_search_user, parent, false);
        }
        ImageView headView = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView desView = (TextView) convertView.findViewById(R.id.tv_des);
        TextView attentionView = (TextView) convertView.findViewById(R.id.tv_add_attention);
        SearchUserEntity user = getItem(position);
        // The default head image shows until the photo has loaded.
        Glide.with(context).load(user.PhotoUrl).placeholder(R.drawable.ic_user_man_head).into(headView);
        nameView.setText(user.NickName);
        // Visibility is set in both branches so that a recycled row never keeps another user's
        // state.
        if (TextUtils.isEmpty(user.UserDesc)) {
            desView.setVisibility(View.GONE);
        } else {
            desView.setVisibility(View.VISIBLE);
            desView.setText(user.UserDesc);
        }
        // The label and the selected state both come from IsConcert, so a followed user shows
        // "已关注" with the selected look and any other user shows "加关注".
        attentionView.setText(user.IsConcert ? "已关注" : "加关注");
        attentionView.setSelected(user.IsConcert);
        return convertView;
    }
}
