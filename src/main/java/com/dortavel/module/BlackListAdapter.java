/*
 * Binds blocked-user entities to rows with avatar, display name and branch. setData only swaps the
 * list, so the caller must call notifyDataSetChanged afterwards for the rows to change. getItemId
 * gives each row the blocked user's id rather than its position.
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
import com.dortavel.entity.BlackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the broker has blocked: avatar, name (nickname, else first name) and branch.
 */
public class BlackListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Empty until setData is called, so the list shows no rows.
     */
    private List<BlackEntity> blacks = new ArrayList<>();

    public BlackListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<BlackEntity> blacks) {
        // A null list is replaced by an empty one; otherwise the caller's list itself is kept, not
        // a copy.
        this.blacks = blacks != null ? blacks : new ArrayList<BlackEntity>();
    }

    @Override
    public int getCount() {
        return blacks.size();
    }

    @Override
    public BlackEntity getItem(int position) {
        return blacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the user, so it stays the same when rows shift.
        return getItem(position).BlackUserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_black_user, parent, false);
        }
        BlackEntity black = getItem(position);
        ImageView headView = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView branchView = (TextView) convertView.findViewById(R.id.tv_des);
        Glide.with(context).load(black.PhotoUrl).placeholder(R.drawable.ic_user_man_head).into(headView);
        // TextUtils.isEmpty treats null and empty alike, so either one falls back to FirstName.
        nameView.setText(TextUtils.isEmpty(black.NickName) ? black.FirstName : black.NickName);
        branchView.setText(black.AgentBranchName);
        return convertView;
    }
}
