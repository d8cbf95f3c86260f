package com.dortavel.im.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;

/**
 * ChatFriendListSubscriber - 订阅返回的结果
 */
class ChatFriendListSubscriber extends StringObserver {
    final ChatFriendListFragment fragment;

    ChatFriendListSubscriber(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        applyResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!this.fragment.isAdded()) return;

        // 显示网络连接错误提示
        ActivityNavigator.showToast(this.fragment.getActivity(),
                this.fragment.getActivity().getResources().getString(R.string.check_your_network_connection));
        this.fragment.loadingFriends = false;
    }

    public void applyResponse(String response) {
        if (!this.fragment.isAdded()) return;

        // 停止加载
        this.fragment.loadingFriends = false;
        this.fragment.applyResponse(response);
    }
}
