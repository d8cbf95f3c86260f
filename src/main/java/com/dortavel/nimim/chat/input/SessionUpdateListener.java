/*
 * Refreshes the message list when session user data changes, so names and avatars redraw. In
 * peer-to-peer sessions it refreshes only when the changed ids include the peer's account; in all
 * other session types it refreshes on any change.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.nimim.user.SessionUserCallbacks;

import java.util.List;

class SessionUpdateListener implements SessionUserCallbacks.UsersChangedListener {
    final MessageController controller;

    SessionUpdateListener(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onSessionUsersChanged(List<String> ids) {
        // A peer-to-peer sessionId is the peer's account, so it is looked up directly in the
        // changed ids.
        if (controller.sessionContext.sessionType == SessionTypeEnum.P2P) {
            if (ids.contains(controller.sessionContext.sessionId)) {
                controller.adapter.notifyDataSetChanged();
            }
        } else {
            controller.adapter.notifyDataSetChanged();
        }
    }
}
