/*
 * Turns XRecyclerView gestures into SpecialFragment paging: refresh returns to the first page at
 * index 0, load-more advances one page, and both then reload.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

/**
 * 刷新监听器
 */
class SpecialRefreshListener implements XRecyclerView.LoadingListener {

    final SpecialFragment fragment;

    SpecialRefreshListener(SpecialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.firstPage = true;
        fragment.pageIndex = 0;
        fragment.loadData();
    }

    @Override
    public void onLoadMore() {
        // firstPage false lets SpecialSubscriber.onError undo this step if the load fails.
        fragment.firstPage = false;
        fragment.pageIndex++;
        fragment.loadData();
    }
}
