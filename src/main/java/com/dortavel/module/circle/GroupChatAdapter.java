/*
 * RecyclerView adapter for group chats, showing name, intro, members against the limit, a
 * join-state badge and the group image. All rows share one click listener: onBindViewHolder stores
 * the row position in the item view's tag and GroupChatClickListener reads it back to call the
 * registered GroupChatItemListener. setGroups replaces the rows and addGroups appends, both
 * copying into the adapter's own list.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.widget.FilletImageView;

import java.util.ArrayList;

public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.GroupChatViewHolder> {
    private LayoutInflater inflater;
    /**
     * Owned list, never null; getGroups hands out this same instance, so a caller changing it must
     * notify the adapter itself.
     */
    private ArrayList<GroupEntity> groups = new ArrayList<>();
    private Context context;

    public GroupChatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public GroupChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_community_group_chat, parent, false);
        GroupChatViewHolder viewHolder = new GroupChatViewHolder(view);
        // Set once per created view; the position comes from the tag written at bind time, not
        // from this call.
        view.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GroupChatViewHolder holder, int position) {
        // Rewritten on every bind so a recycled view reports the position it now shows.
        holder.itemView.setTag(position);
        GroupEntity entity = groups.get(position);

        holder.groupName.setText(entity.GroupName);
        holder.introView.setText(entity.GroupIntro);
        // Example: 12 members of a 50 limit shows 12/50人.
        holder.memberCountView.setText("" + entity.MemberCount + "/" + entity.MemberLimit+"人");
        // Badge per status: 1 joined, 4 under review, 3 full, each with its own background; 2
        // hides the badge.
        if (entity.GroupStatus == 1) {
            holder.joinState.setVisibility(View.VISIBLE);
            holder.joinState.setText("已加入");
            holder.joinState.setBackgroundResource(R.drawable.bg_is_join_group);
        } else if (entity.GroupStatus == 2) {
            holder.joinState.setVisibility(View.GONE);
        } else if (entity.GroupStatus == 4) {
            holder.joinState.setVisibility(View.VISIBLE);
            holder.joinState.setText("审核中");
            holder.joinState.setBackgroundResource(R.drawable.bg_not_join_group);
        } else if (entity.GroupStatus == 3) {
            holder.joinState.setVisibility(View.VISIBLE);
            holder.joinState.setText("已满");
            holder.joinState.setBackgroundResource(R.drawable.bg_group_is_full);
        }

        // A failed load shows the same default group image as the placeholder.
        com.bumptech.glide.Glide.with(context)
                .load(entity.GroupImage)
                .placeholder(R.drawable.ic_header_group)
                .error(R.drawable.ic_header_group)
                .into(holder.groupImage);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class GroupChatViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        TextView joinState;
        TextView gradeView;
        TextView introView;
        TextView memberCountView;
        FilletImageView groupImage;

        public GroupChatViewHolder(View view) {
            super(view);
            groupName = (TextView) view.findViewById(R.id.tv_group_name);
            joinState = (TextView) view.findViewById(R.id.tv_join_state);
            gradeView = (TextView) view.findViewById(R.id.tv_group_grade);
            introView = (TextView) view.findViewById(R.id.tv_group_intro);
            memberCountView = (TextView) view.findViewById(R.id.tv_group_num);
            groupImage = (FilletImageView) view.findViewById(R.id.imgv_group_img);
        }
    }

    public interface GroupChatItemListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(GroupChatItemListener listener) {
        this.listener = listener;
    }

    GroupChatItemListener listener;

    /**
     * One instance for every row; it reads adapter.listener at click time, so
     * setOnItemClickListener may be called after views exist.
     */
    private View.OnClickListener itemClickListener = new GroupChatClickListener(this);

    /**
     * A null argument just empties the list before the refresh.
     */
    public void setGroups(ArrayList<GroupEntity> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already held; null adds nothing but still refreshes.
     */
    public void addGroups(ArrayList<GroupEntity> groups) {
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public ArrayList<GroupEntity> getGroups() {
        return groups;
    }
}
