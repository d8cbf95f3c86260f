package com.dortavel.module.group;

import android.view.View;

import com.dortavel.entity.group.GroupEntity;

/**
 * Toggles a group's checked state in checkedStates and redraws the list.
 */
class GroupClickListener implements View.OnClickListener {
    final ShareFriendAdapter holder;
    final GroupEntity entity;

    GroupClickListener(ShareFriendAdapter holder, GroupEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }


    @Override
    public void onClick(View view) {
        String groupId = String.valueOf(entity.GroupId);
        // A group with no entry counts as unchecked, so its first click checks it. Any later click
        // flips the stored value.
        boolean isChecked = false;
        if (holder.checkedStates.containsKey(groupId))
            isChecked = !holder.checkedStates.get(groupId);
        else
            isChecked = true;
        holder.checkedStates.put(groupId, isChecked);
        holder.notifyDataSetChanged();
    }
}
