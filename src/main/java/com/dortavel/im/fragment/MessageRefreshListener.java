package com.dortavel.im.fragment;

import com.dortavel.widget.PullToRefreshListView;

/**
 * MessageRefreshListener - 消息列表下拉刷新事件
 */
class MessageRefreshListener implements PullToRefreshListView.RefreshListener {
    // 当前的Fragment实例对象
    final MessageFragmentV3 fragment;

    MessageRefreshListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecentContacts();
        fragment.queryRecentContacts2();
    }

    @Override
    public void onLoadMore() {
    }
}
