/*
 * Handles taps on a styled text message, reading the item's current attachment and message.
 * Function type 1 opens the friends list. Other types resolve an id from the sender's info and
 * call UserApi.needService.
 */
package com.dortavel.im.chatitem;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.UserApi;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class TextClickListener implements View.OnClickListener {

    final TextMessageItem item;

    TextClickListener(TextMessageItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.attachment != null) {
            if (item.attachment.getFunctionType() == 1) {
                ActivityNavigator.startMyFriends(item.context);
            } else {
                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(item.message.getFromAccount());
                // Without cached user info for the sender, the tap does nothing.
                if (user == null) return;
                List<Integer> userIDs = ImSession.parseUserJson(user.getExtension());
                // Fewer than three parsed ids triggers a fetch of the sender's info, after which
                // UserInfoCallback calls needService with the first id; otherwise the first id is
                // used directly.
                if (userIDs.size() < 3) {
                    ImSession.fetchUserInfo(item.message.getFromAccount(), item.userInfoCallback);
                } else {
                    UserApi.needService(userIDs.get(0), item.subscriber);
                }
            }
        }
    }
}
