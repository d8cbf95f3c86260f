/*
 * Handler for ChatAtListActivity that reacts only to message 1: it shows the loaded members,
 * adding the header view first for role types 1 and 2, and writes the member count into the title.
 */
package com.dortavel.im.ui;

import android.os.Handler;
import android.os.Message;

class ChatAtListHandler extends Handler {
    final ChatAtListActivity activity;

    ChatAtListHandler(ChatAtListActivity atListActivity) {
        activity = atListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            // The getParent() == null check keeps the header from being added twice.
            if (((activity.roleType == 1) || (activity.roleType == 2)) && (activity.headerView.getParent() == null)) {
                activity.memberListView.setAdapter(null);
                activity.memberListView.addHeaderView(activity.headerView);
                activity.membersLoaded = true;
            }
            activity.memberListView.setAdapter(activity.memberAdapter);
            activity.teamNumView.setText("群成员（" + activity.allMembers.size() + "人)");
        }
    }
}
