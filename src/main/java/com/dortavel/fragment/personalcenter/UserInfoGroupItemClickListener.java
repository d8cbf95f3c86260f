/*
 * Opens a screen or shows a message when a row in the user's group list is tapped, choosing by the
 * row's JoinStatus.
 */
package com.dortavel.fragment.personalcenter;

import android.view.View;

import com.dortavel.module.adapter2.UserInfoGroupAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.personalcenter.UserInfoGroupEntity;

class UserInfoGroupItemClickListener implements UserInfoGroupAdapter.GroupClickListener {
    final UserInfoGroupFragment owner;

    UserInfoGroupItemClickListener(UserInfoGroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGroupClick(View item, int position) {
        // The adapter's group at the tapped position is cast to UserInfoGroupEntity; any other
        // type there would throw ClassCastException.
        UserInfoGroupEntity data = (UserInfoGroupEntity) owner.adapter.getGroup(position);
        // Rows with GroupId -1 are ignored, so a tap on them does nothing.
        if (data.GroupId == -1) {
            return;
        }
        // Statuses -3, -2, -1 and 0 each show their own fixed toast and open nothing; statuses
        // below -3 do nothing at all.
        if (data.JoinStatus == -3) {
            ActivityNavigator.showToast(owner.getHostActivity(), "\u8be5\u7fa4\u5df2\u89e3\u6563");
        } else if (data.JoinStatus == -2) {
            ActivityNavigator.showToast(owner.getHostActivity(), "\u8be5\u7fa4\u5df2\u7981\u7528");
        } else if (data.JoinStatus == -1) {
            ActivityNavigator.showToast(owner.getHostActivity(), "\u8be5\u7fa4\u5df2\u5173\u95ed");
        } else if (data.JoinStatus == 0) {
            ActivityNavigator.showToast(owner.getHostActivity(), "\u7fa4\u7ec4\u6b63\u5728\u5ba1\u6838\u4e2d");
        } else if (data.JoinStatus >= 1) {
            // Status exactly 1 opens the group chat with TribeId, name and id; any higher status,
            // for example 2, opens the group detail page instead.
            if (data.JoinStatus == 1) {
                ActivityNavigator.startGroupChat(owner.getHostActivity(), data.TribeId, data.GroupName, data.GroupId);
            } else {
                ActivityNavigator.startGroupDetail(owner.getHostActivity(), data.GroupId);
            }
        }
    }
}
