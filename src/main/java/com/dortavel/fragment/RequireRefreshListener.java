/*
 * Pull-to-refresh and load-more handler. Refresh sets isRefresh and resets pageIndex to 0,
 * load-more clears isRefresh and advances the page, and both then call loadData.
 */
package com.dortavel.fragment;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class RequireRefreshListener implements XRecyclerView.LoadingListener {
    final HouseRequireFragment fragment;

    RequireRefreshListener(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        this.fragment.isRefresh = true;
        this.fragment.pageIndex = 0;
        this.fragment.loadData();
    }

    public void onLoadMore() {
        this.fragment.isRefresh = false;
        // Example: a refresh followed by two load-mores leaves pageIndex at 2.
        ++this.fragment.pageIndex;
        this.fragment.loadData();
    }
}
