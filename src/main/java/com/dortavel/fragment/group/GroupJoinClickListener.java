/*
 * Acts on the join-state view of a group row, reading its GroupEntity from the view tag and
 * choosing the screen by GroupStatus.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.dortavel.entity.group.GroupEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class GroupJoinClickListener implements View.OnClickListener {
    final BigGroupListFragment fragment;

    GroupJoinClickListener(BigGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GroupEntity entity = (GroupEntity) view.getTag();
        // Status 1 opens the group chat and status 2 the validate screen, each only after
        // requireToken passes. Status 4 opens group detail with no token check. Any other status
        // does nothing.
        switch (entity.GroupStatus){
            case 1:
                if (!BrokerHelper.requireToken(fragment.getActivity())) {
                    return;
                }
                ActivityNavigator.startGroupChat(fragment.getActivity(), entity.TribeId, entity.GroupName, entity.GroupId);
                break;
            case 2:
                if (!BrokerHelper.requireToken(fragment.getActivity())) {
                    return;
                }
                ActivityNavigator.startGroupVaildate(fragment.getActivity(), entity.GroupId, 0);
                break;
            case 4:
                ActivityNavigator.startGroupDetail(fragment.getActivity(),entity.GroupId);
                break;
        }
    }
}
