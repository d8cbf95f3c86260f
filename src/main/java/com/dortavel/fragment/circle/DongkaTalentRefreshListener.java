/*
 * Pull-to-refresh resets pageIndex to 0 and load-more increments it by one, then both call
 * showLoading(false); pages here are counted by number, not by item offset.
 */
package com.dortavel.fragment.circle;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class DongkaTalentRefreshListener implements XRecyclerView.LoadingListener {
    final DongkaTalentFragment fragment;

    DongkaTalentRefreshListener(DongkaTalentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onLoadMore() {
        fragment.pageIndex++;
        fragment.showLoading(false);
    }

    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.showLoading(false);
    }
}
