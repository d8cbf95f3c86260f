/*
 * Flips a group's checked state in the ShareFriendAdapter's checkedStates map, keyed by the group
 * id as a string, and redraws the list.
 */
package com.dortavel.module.group;

import android.view.View;

import com.dortavel.entity.group.GroupEntity;

class GroupClickListener implements View.OnClickListener {
    final ShareFriendAdapter adapter;
    final GroupEntity entity;

    GroupClickListener(ShareFriendAdapter adapter, GroupEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }


    @Override
    public void onClick(View view) {
        String groupId = String.valueOf(entity.GroupId);
        boolean isChecked = false;
        // A group with no entry yet becomes checked; a stored true becomes false and a stored
        // false becomes true.
        if (adapter.checkedStates.containsKey(groupId))
            isChecked = !adapter.checkedStates.get(groupId);
        else
            isChecked = true;
        adapter.checkedStates.put(groupId, isChecked);
        adapter.notifyDataSetChanged();
    }
}
