/*
 * Pages the owning house list: refresh sets refreshing and restarts at page 0, load-more clears
 * refreshing and asks for the next page; loadData reads both fields.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class UserInfoHouseRefreshListener implements XRecyclerView.LoadingListener {
    final UserInfoHouseFragment owner;

    UserInfoHouseRefreshListener(UserInfoHouseFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.refreshing = true;
        owner.pageIndex = 0;
        owner.loadData();
    }

    @Override
    public void onLoadMore() {
        owner.refreshing = false;
        owner.pageIndex = owner.pageIndex + 1;
        owner.loadData();
    }
}
