package com.dortavel.fragment;

import com.dortavel.widget.PullToRefreshListView;

class SpeedDatingRefreshListener implements PullToRefreshListView.RefreshListener {
    final ChangeHouseSpeedDatingListFragemnt fragment;

    SpeedDatingRefreshListener(ChangeHouseSpeedDatingListFragemnt fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        // Refresh restarts at page 0. loadData(1) marks a refresh and loadData(2) marks a
        // load-more.
        this.fragment.pageIndex = 0;
        this.fragment.loadData(1);
    }

    public void onLoadMore() {
        // Only load the next page when the current one was full (20 items per page)
        if(this.fragment.houseList.size() >= (this.fragment.pageIndex + 1) * 20) {
            // For example, pageIndex 1 needs at least 40 items before page 2 is requested.
            this.fragment.pageIndex++;
            this.fragment.loadData(2);
        }
    }
}
