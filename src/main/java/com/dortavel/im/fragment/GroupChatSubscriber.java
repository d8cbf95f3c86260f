package com.dortavel.im.fragment;

import com.dortavel.common.util.LogUtils;
import com.dortavel.net.StringObserver;

/**
 * GroupChatSubscriber - 订阅返回的结果
 */
class GroupChatSubscriber extends StringObserver {
    final GroupChatFragment fragment;

    GroupChatSubscriber(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        logResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        // ignore
    }

    public void logResponse(String response) {
        LogUtils.logVerbose("GroupChatActivity", response);
    }
}
