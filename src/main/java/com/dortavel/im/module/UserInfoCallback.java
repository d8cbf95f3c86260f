/*
 * Receives the result of a NIM user info request and writes "name:summary" as emoji text into the
 * description view of the adapter's current holder. Failures and exceptions are ignored, so the
 * text stays as it was.
 */
package com.dortavel.im.module;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

class UserInfoCallback implements RequestCallback {
    final RecentContactAdapter adapter;
    final String summary;

    UserInfoCallback(RecentContactAdapter adapter, String summary) {
        this.adapter = adapter;
        this.summary = summary;
    }

    public void onUserInfoLoaded(List<NimUserInfo> userInfoList) {
        // Only the first user is used, and an empty list leaves the text untouched. For example,
        // the name "u1" with summary "hello" gives "u1:hello".
        if (!userInfoList.isEmpty()) {
            NimUserInfo userInfo = userInfoList.get(0);
            String userName = userInfo.getName();
            adapter.showEmojiText(adapter.context, adapter.holder.descView, userName + ":" + summary);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The raw result is cast to a List without checking its type.
        onUserInfoLoaded((List) result);
    }

    @Override
    public void onFailed(int code) {
    }

    @Override
    public void onException(Throwable throwable) {
    }
}
