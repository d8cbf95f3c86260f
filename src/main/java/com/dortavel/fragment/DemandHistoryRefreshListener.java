package com.dortavel.fragment;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class DemandHistoryRefreshListener implements XRecyclerView.LoadingListener {

    final DemandHistoryFragment fragment;

    DemandHistoryRefreshListener(DemandHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first page.
        fragment.pageIndex = 0;
        fragment.loadList();
    }

    @Override
    public void onLoadMore() {
        // The index is bumped before loadList runs; a failed load steps it back.
        fragment.pageIndex++;
        fragment.loadList();
    }
}
