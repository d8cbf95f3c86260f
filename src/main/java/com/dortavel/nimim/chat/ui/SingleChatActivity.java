/*
 * Chat screen for a single user. After the base parse it reads the account's user info from the
 * SDK's UserService and, when any is returned, shows that user's name as the title.
 */
package com.dortavel.nimim.chat.ui;

import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleChatActivity extends BaseChatActivity {

    @Override
    protected boolean parseIntent(Intent intent) {
        super.parseIntent(intent);
        List<String> userList = new ArrayList();
        userList.add(this.account);
        List<NimUserInfo> userInfo = NIMClient.getService(UserService.class).getUserInfoList(userList);
        // An empty result leaves the title as laid out.
        if (userInfo.size() > 0) {
            this.titleView.setText(userInfo.get(0).getName());
        }
        return true;
    }
}
