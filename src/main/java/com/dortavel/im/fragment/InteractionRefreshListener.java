package com.dortavel.im.fragment;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class InteractionRefreshListener implements XRecyclerView.LoadingListener {

    final MessageInteractionFragment fragment;

    InteractionRefreshListener(MessageInteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadNotifications();
    }

    @Override
    public void onLoadMore() {

    }
}
