package com.dortavel.im.ui;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class DongMsgLoadMoreListener implements XRecyclerView.LoadingListener {
    final DongMsgActivity activity;

    DongMsgLoadMoreListener(DongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.pageIndex++;
            activity.requestPage(activity.pageIndex);
        }
    }
}
