/*
 * XRecyclerView listener for the history list. Refresh resets pageIndex to 0 and load-more
 * increments it, and both then call loadList.
 */
package com.dortavel.fragment;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class RobguestRefreshListener implements XRecyclerView.LoadingListener {
    final RobguestHistoryFragment fragment;

    RobguestRefreshListener(RobguestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.loadList();
    }

    public void onLoadMore() {
        fragment.pageIndex++;
        fragment.loadList();
    }
}
