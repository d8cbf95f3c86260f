/*
 * Handler for CircleShareChooseFriendsActivity that, on message 3, opens a P2P chat with the last
 * selected friend. It then clears the selection, dismisses the already-shared dialog, posts a
 * ShareOver event and finishes the screen.
 */
package com.dortavel.im.ui;

import android.os.Handler;
import android.os.Message;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.ShareOver;
import com.dortavel.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

class ShareOverHandler extends Handler {
    final CircleShareChooseFriendsActivity activity;

    ShareOverHandler(CircleShareChooseFriendsActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 3) {
            // The last friend is read before the list is cleared, so at least one friend must be
            // selected when message 3 arrives.
            ActivityNavigator.startP2PChat(activity.mContext, activity.selectFriendList.getLast().NeteaseId, activity.selectFriendList.getLast().UserName);
            activity.selectFriendList.clear();
            activity.shareFriendAdapter.clearSelection();
            activity.alreadyShareDialog.dismiss();
            activity.updateSelectView();
            EventBus.getDefault().post(new ShareOver());
            activity.finish();
        }
    }
}
