package com.dortavel.fragment;

import com.dortavel.widget.PullToRefreshListView;

class SpeedDatingRefreshListener2 implements PullToRefreshListView.RefreshListener {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingRefreshListener2(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.requestList(1);
    }

    public void onLoadMore() {
        // A short last page means no more data. For example, 35 items at pageIndex 1 fall short of
        // 40, so nothing loads.
        if (fragment.houseList.size() < ((fragment.pageIndex + 1) * 20)) {
            return;
        } else {
            fragment.pageIndex++;
            // Argument 2 is used for load more, and 1 for refresh.
            fragment.requestList(2);
        }
    }
}
