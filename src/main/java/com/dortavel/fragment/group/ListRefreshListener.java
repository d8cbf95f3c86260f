/*
 * Pull-to-refresh restarts the group list with startLoadGroupList, while load-more calls
 * refreshGroupList instead.
 */
package com.dortavel.fragment.group;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class ListRefreshListener implements XRecyclerView.LoadingListener {
    final BigGroupListFragment fragment;

    ListRefreshListener(BigGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.getPresenter().startLoadGroupList();
    }

    @Override
    public void onLoadMore() {
        fragment.getPresenter().refreshGroupList();

    }
}
