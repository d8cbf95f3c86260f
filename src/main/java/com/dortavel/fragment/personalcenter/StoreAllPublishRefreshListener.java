/*
 * Drives paging of the owning fragment's list from pull gestures: a refresh sets firstPage and
 * restarts at page 0, a load-more clears it and advances pageIndex by one, and both then call
 * loadData.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class StoreAllPublishRefreshListener implements XRecyclerView.LoadingListener {
    final StoreAllPublishFragment owner;

    StoreAllPublishRefreshListener(StoreAllPublishFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.firstPage = true;
        owner.pageIndex = 0;
        owner.loadData();
    }

    @Override
    public void onLoadMore() {
        owner.firstPage = false;
        owner.pageIndex = owner.pageIndex + 1;
        owner.loadData();
    }
}
