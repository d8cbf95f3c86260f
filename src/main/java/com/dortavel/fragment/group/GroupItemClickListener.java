/*
 * Opens a group when a row in GroupFragment's list is clicked. Joined members go straight to the
 * group chat; everyone else goes to the group detail screen. Position 0 is ignored, and other
 * positions are shifted down by one before the adapter lookup.
 */
package com.dortavel.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.util.ActivityNavigator;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupFragment owner;

    GroupItemClickListener(GroupFragment bigGroupFragment) {
        owner = bigGroupFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!owner.isAdded())
            return;
        if (position < 1)
            return;

        Object item = owner.adapter.getItem(position - 1);
        // Only JsonGroupsEntity items are opened; items of any other type are ignored.
        if (item instanceof JsonGroupsEntity) {
            JsonGroupsEntity entity = (JsonGroupsEntity) owner.adapter.getItem(position - 1);
            if (entity.JoinStatus == 1) {//已经加入的罗盘,直接进入群聊,否则进入罗盘详情
                // The chat screen needs TribeId, GroupName and GroupId; the detail screen needs
                // only GroupId.
                ActivityNavigator.startGroupChat(owner.getActivity(), entity.TribeId, entity.GroupName, entity.GroupId);
            } else {
                ActivityNavigator.startGroupDetail(owner.getActivity(), entity.GroupId);
            }
        }

    }
}
