/*
 * Sets the page before each load: pull-to-refresh goes back to page 0, load-more moves on by one
 * page, and both then call loadData(false).
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.PullToRefreshListView;

class HotRefreshListener implements PullToRefreshListView.RefreshListener {
    final GroupHotFragment fragment;

    HotRefreshListener(GroupHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.loadData(false);
    }

    @Override
    public void onLoadMore() {
        fragment.pageIndex++;
        fragment.loadData(false);
    }
}
