/*
 * Stores a group's new checked state in the ShareFriendAdapter's checkedStates map, keyed by the
 * group id in string form, then calls refresh(999) on the adapter's activity.
 */
package com.dortavel.module.group;

import android.widget.CompoundButton;

import com.dortavel.entity.group.GroupEntity;

class GroupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShareFriendAdapter adapter;
    final GroupEntity entity;

    GroupCheckedListener(ShareFriendAdapter adapter, GroupEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String groupId = String.valueOf(entity.GroupId);
        adapter.checkedStates.put(groupId, isChecked);
        adapter.activity.refresh(999);
    }
}
