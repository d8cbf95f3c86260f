/*
 * Handles message code 3 after a share from the recent-chat chooser. It opens the chat for the
 * last selected entry, as a group or one-to-one chat, then clears the selection and dialog state
 * and closes the screen. Other message codes reach only the base Handler.
 */
package com.dortavel.im.ui;

import android.os.Handler;
import android.os.Message;

import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.util.ActivityNavigator;

class ChooseRecentChatHandler extends Handler {
    final ChooseRecentChatActivity activity;

    ChooseRecentChatHandler(ChooseRecentChatActivity chooseRecentChatActivity) {
        this.activity = chooseRecentChatActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 3) {
            // The last selected friend is read before the selection is cleared further down.
            ChatFriendEntity chatFriendEntity = this.activity.selectedFriends.getLast();
            if (chatFriendEntity.isGroup) {
                // Group ids carry a "T" marker that the team chat does not use
                ActivityNavigator.startGroupChat(this.activity.activity, chatFriendEntity.NeteaseId.replaceAll("T", ""), chatFriendEntity.UserName, chatFriendEntity.UserId);
            } else {
                // Non-group entries open a one-to-one chat with their NeteaseId unchanged.
                ActivityNavigator.startP2PChat(this.activity.activity, chatFriendEntity.NeteaseId, chatFriendEntity.UserName);
            }
            this.activity.selectedFriends.clear();
            this.activity.adapter.clearSelection();
            this.activity.shareDialog.dismiss();
            this.activity.refreshSelectedView();
            this.activity.copyShareJson();
            this.activity.finish();
        }
    }
}
