/*
 * Lists the groups a user has joined or applied to in a RecyclerView, showing each name with a
 * status label. onCreateViewHolder inflates a row and attaches a JoinGroupClickListener when
 * listener is set. onBindViewHolder tags the row with its position so that listener can report
 * which row was clicked.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.UserJoinGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class UserJoinGroupAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<UserJoinGroupEntity> joinGroups;
    /**
     * Package-private and read by JoinGroupClickListener; it must be set before rows are created,
     * because a row only gets a click handler if listener is non-null at that point.
     */
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindJoinGroup((JoinGroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createJoinGroupHolder(parent, viewType);
    }

    public UserJoinGroupAdapter(Context context, ArrayList<UserJoinGroupEntity> data) {
        this.inflater = LayoutInflater.from(context);
        this.joinGroups = data;
    }

    public void setJoinGroups(List<UserJoinGroupEntity> joinGroups) {
        this.joinGroups = joinGroups;
        notifyDataSetChanged();
    }

    public JoinGroupViewHolder createJoinGroupHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.listitem_user_join_group_item, parent, false);
        if (listener != null) v.setOnClickListener(new JoinGroupClickListener(this));
        return new JoinGroupViewHolder(v);
    }

    public void bindJoinGroup(JoinGroupViewHolder holder, int position) {
        // The tag is parsed back into the position when the row is clicked.
        holder.itemView.setTag(position);
        UserJoinGroupEntity group = joinGroups.get(position);
        holder.nameText.setText(group.GroupName);
        // JoinStatus 1 shows 已加入 on bg_joined and 3 shows 待审核 on bg_expired; any other value hides
        // the label.
        if (group.JoinStatus == 3 || group.JoinStatus == 1) {
            holder.statusText.setText(group.JoinStatus == 1 ? "已加入" : "待审核");
            holder.statusText.setBackgroundResource(group.JoinStatus == 1 ? R.drawable.bg_joined : R.drawable.bg_expired);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return joinGroups != null ? joinGroups.size() : 0;
    }

    public static class JoinGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView nameText;

        public JoinGroupViewHolder(View view) {
            super(view);
            statusText = (TextView) view.findViewById(R.id.tv_join_status);
            nameText = (TextView) view.findViewById(R.id.tv_group_name);
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
