/*
 * Pull-to-refresh listener for the home list. A refresh reruns requestData with the fragment's
 * current firstLoad value, and load-more does nothing.
 */
package com.dortavel.fragment;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class HomeRefreshListener implements XRecyclerView.LoadingListener {
    final HomeFragment homeFragment;

    HomeRefreshListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onRefresh() {
        homeFragment.requestData(homeFragment.firstLoad);
    }

    @Override
    public void onLoadMore() {

    }
}
