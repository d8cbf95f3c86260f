/*
 * Shows a user's groups in a RecyclerView, each row with a name, member count, count icon,
 * validation label and group image. setGroups copies the given list into the adapter's own list
 * and redraws everything. Each bind attaches a UserInfoGroupClickListener holding the row
 * position, which calls the GroupClickListener set through setOnGroupClickListener.
 */
package com.dortavel.module.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.personalcenter.UserInfoGroupEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class UserInfoGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<UserInfoGroupEntity> groups = new ArrayList<UserInfoGroupEntity>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible for UserInfoGroupClickListener; must be set before any row is clicked.
     */
    GroupClickListener listener;
    private boolean editable;

    public UserInfoGroupAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_userinfo_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfoGroupEntity group = groups.get(position);
        // The cast holds because onCreateViewHolder creates only GroupViewHolder.
        GroupViewHolder viewHolder = (GroupViewHolder) holder;

        // A new listener on each bind, so the captured position matches the row's current data.
        viewHolder.itemView.setOnClickListener(new UserInfoGroupClickListener(this, position));

        viewHolder.nameView.setText(group.GroupName);
        // Shows the count over the limit, e.g. 3 of 50 gives "3/50人".
        viewHolder.noticeView.setText(group.MemberCount + "/" + group.MemberLimit + "人");
        // Only an exact match of count and limit gets the gray icon; a count above the limit gets
        // the normal one.
        if (group.MemberCount == group.MemberLimit) {
            viewHolder.countIconView.setImageResource(R.drawable.ic_group_group_count_gray);
        } else {
            viewHolder.countIconView.setImageResource(R.drawable.ic_group_group_count);
        }
        // A JoinStatus of 0 shows the validation label instead of the member count; any other
        // value shows the count.
        if (group.JoinStatus == 0) {
            viewHolder.validateView.setVisibility(View.VISIBLE);
            viewHolder.noticeView.setVisibility(View.GONE);
        } else {
            viewHolder.validateView.setVisibility(View.GONE);
            viewHolder.noticeView.setVisibility(View.VISIBLE);
        }

        Glide.with(context).load(group.GroupImage).placeholder(R.drawable.ic_header_group).error(R.drawable.ic_header_group).into(viewHolder.groupImageView);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Returned as Object, so callers need to cast it to UserInfoGroupEntity.
     */
    public Object getGroup(int position) {
        return groups.get(position);
    }

    public void setOnGroupClickListener(GroupClickListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<UserInfoGroupEntity> groups) {
        // Copies the caller's list; null leaves the adapter empty.
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public FontTextView nameView;
        public FontTextView noticeView;
        public ImageView countIconView;
        public FontTextView validateView;
        public ImageView groupImageView;

        public GroupViewHolder(View view) {
            super(view);
            nameView = (FontTextView) view.findViewById(R.id.tv_name);
            noticeView = (FontTextView) view.findViewById(R.id.tv_notic);
            validateView = (FontTextView) view.findViewById(R.id.tv_validate);
            groupImageView = (ImageView) view.findViewById(R.id.imgv_group_img);
            countIconView = (ImageView) view.findViewById(R.id.imgv_group_count);
        }
    }

    public interface GroupClickListener {
        /**
         * Called with the clicked row's position as the second argument.
         */
        void onGroupClick(View view, int groupInfoId);
    }
}
