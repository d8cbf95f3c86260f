/*
 * Opens a tapped hot group: the chat when JoinStatus is 1, otherwise the detail screen.
 */
package com.dortavel.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.util.ActivityNavigator;

class HotItemClickListener implements AdapterView.OnItemClickListener {
    final GroupHotFragment fragment;

    HotItemClickListener(GroupHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A click on a detached fragment is dropped, since it has no activity to start from.
        if (!fragment.isAdded()) {
            return;
        }
        // Position 0 is a header row with no group. Data index is position minus one, so position
        // 3 reads groups[2].
        if (position < 1) {
            return;
        }
        JsonGroupsEntity entity = fragment.groups.get(position - 1);
        if (entity.JoinStatus == 1) {
            ActivityNavigator.startGroupChat(fragment.getActivity(), entity.TribeId, entity.GroupName, entity.GroupId);
        } else {
            ActivityNavigator.startGroupDetail(fragment.getActivity(), entity.GroupId);
        }
    }
}
