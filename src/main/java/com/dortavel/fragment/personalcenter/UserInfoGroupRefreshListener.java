/*
 * Reloads the owning group list through loadData on pull-to-refresh; load-more requests are
 * ignored, so no further pages are fetched.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class UserInfoGroupRefreshListener implements XRecyclerView.LoadingListener {
    final UserInfoGroupFragment owner;

    UserInfoGroupRefreshListener(UserInfoGroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadData();
    }

    @Override
    public void onLoadMore() {
    }
}
