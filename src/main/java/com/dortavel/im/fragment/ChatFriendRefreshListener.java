package com.dortavel.im.fragment;

import com.dortavel.widget.PullToRefreshListView;

/**
 * ChatFriendRefreshListener - 下拉刷新和上拉加载更多事件
 */
class ChatFriendRefreshListener implements PullToRefreshListView.RefreshListener {
    final ChatFriendListFragment fragment;

    ChatFriendRefreshListener(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadFriendList(false);
    }

    @Override
    public void onLoadMore() {
    }
}
