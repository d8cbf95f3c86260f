/*
 * Binds friend-request entities into listitem_search_user rows: the inviter's photo over a default
 * man-head drawable, the inviter's name, the message left and a state label taken from IsAgree.
 * setData swaps in a new list, with null becoming empty, and refreshes the view. Row ids come from
 * InviteId.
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
import com.dortavel.entity.InviteFriendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests received: the inviter's avatar and name, the message left, and whether the
 * request was accepted.
 */
public class InviteFriendAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<InviteFriendEntity> invites = new ArrayList<>();

    public InviteFriendAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<InviteFriendEntity> invites) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.invites = invites != null ? invites : new ArrayList<InviteFriendEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invites.size();
    }

    @Override
    public InviteFriendEntity getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).InviteId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_search_user, parent, false);
        }
        InviteFriendEntity invite = getItem(position);
        ImageView headView = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView messageView = (TextView) convertView.findViewById(R.id.tv_des);
        // The layout's attention label is reused here to show the request state.
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_add_attention);
        Glide.with(context).load(invite.InviteUserPhoto).placeholder(R.drawable.ic_user_man_head).into(headView);
        nameView.setText(invite.InviteName);
        messageView.setText(invite.LeaveMsg);
        // true shows "已同意" and false shows "待同意". The label is set on every bind because rows are
        // recycled.
        stateView.setText(invite.IsAgree ? "已同意" : "待同意");
        return convertView;
    }
}
