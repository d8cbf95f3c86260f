/*
 * Handles a user-info lookup for a message's sender in a BaseChatFragment. On a non-null result it
 * parses the user's extension into integers through ImSession and has the fragment's extra panel
 * insert the sender as an at-member and show the input. Failures and exceptions do nothing.
 */
package com.dortavel.nimim.chat.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.nimim.login.ImSession;

import java.util.List;

class FragmentUserInfoCallback implements RequestCallback<NimUserInfo> {

    final IMMessage message;
    final BaseChatFragment fragment;
    final String sessionId;

    FragmentUserInfoCallback(BaseChatFragment chatFragment, IMMessage msg, String sessionId) {
        fragment = chatFragment;
        message = msg;
        this.sessionId = sessionId;
    }

    @Override
    public void onSuccess(NimUserInfo nimUserInfo) {
        handleUserInfo(nimUserInfo);
    }

    public void handleUserInfo(NimUserInfo nimUserInfo) {
        if (nimUserInfo != null) {
            int sourceType = 1,showType = 0;
            List<Integer> jsonlist = ImSession.getInstance().parseUserJson(nimUserInfo.getExtension());
            // Index 2 is read, so at least three entries are needed. For example, [3, 7, 2] gives
            // showType 3 and sourceType 2; a shorter or null list keeps the defaults 0 and 1.
            if (jsonlist !=null && jsonlist.size() > 2) {
                showType = jsonlist.get(0);
                sourceType = jsonlist.get(2);
            }
            fragment.extraPanel.insertAtMemberAndShowInput(message.getFromAccount(),sessionId,String.valueOf(showType),String.valueOf(sourceType));
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
