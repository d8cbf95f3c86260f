package com.dortavel.im.ui;

import android.view.View;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class GroupChatRecentContactObserver implements Observer {
    final GroupChatActivity activity;

    GroupChatRecentContactObserver(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object arg) {
        updateUnreadBadge((List<RecentContact>) arg);
    }

    public void updateUnreadBadge(List<RecentContact> recents) {
        if (recents == null) {
            return;
        }
        int size = recents.size();
        for (int i = 0; i < size; i++) {
            if (recents.get(i).getContactId().equals(activity.account)) {
                int unreadCount = recents.get(i).getUnreadCount();
                if (unreadCount > 0) {
                    if (activity.isChatReady) {
                        activity.newTipsImage.setVisibility(View.VISIBLE);
                        activity.newTipsView.setVisibility(View.GONE);
                    } else {
                        activity.newTipsImage.setVisibility(View.GONE);
                        activity.newTipsView.setVisibility(View.VISIBLE);
                        activity.newTipsView.setText(unreadCount > 99 ? "99+" : "" + unreadCount);
                    }
                } else {
                    activity.newTipsImage.setVisibility(View.GONE);
                    activity.newTipsView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
