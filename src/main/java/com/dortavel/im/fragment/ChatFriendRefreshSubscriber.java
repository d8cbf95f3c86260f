package com.dortavel.im.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;

/**
 * ChatFriendRefreshSubscriber - 订阅刷新返回的结果
 */
class ChatFriendRefreshSubscriber extends StringObserver {
    final ChatFriendListFragment fragment;

    ChatFriendRefreshSubscriber(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        refreshList(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!this.fragment.isAdded()) return;

        // 显示网络连接错误提示
        ActivityNavigator.showToast(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.check_your_network_connection));
        this.fragment.friendListView.finishRefresh();
    }

    public void refreshList(String response) {
        if (!this.fragment.isAdded()) return;

        this.fragment.handleFriendList(response, true);
        this.fragment.friendListView.finishRefresh();

    }
}
