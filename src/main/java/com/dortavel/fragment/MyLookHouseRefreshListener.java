/*
 * Pull listener for the look-house list. A pull resets page to 0 and requests the current state.
 * Load-more advances page only when the items fill pageSize * (page + 1), for example 20 items at
 * page 1 with pageSize 10.
 */
package com.dortavel.fragment;

import com.dortavel.widget.PullToRefreshListView;

class MyLookHouseRefreshListener implements PullToRefreshListView.RefreshListener {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseRefreshListener(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        fragment.page = 0;
        fragment.requestList(fragment.state, false);
    }

    public void onLoadMore() {
        if (fragment.items.size() < fragment.pageSize * (fragment.page + 1)) {
            return;
        }
        fragment.page++;
        fragment.requestList(fragment.state, false);
    }
}
