/*
 * Pull-to-refresh listener for ComplaintFragment that defers each pull or load-more by 500 ms. It
 * posts a refresh or load-more task on a new Handler bound to the calling thread's Looper, and
 * each task reaches the fragment through this listener.
 */
package com.dortavel.fragment;

import android.os.Handler;

import com.dortavel.widget.PullToRefreshListView;

class ComplaintRefreshListener implements PullToRefreshListView.RefreshListener {
    final ComplaintFragment fragment;

    ComplaintRefreshListener(ComplaintFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        new Handler().postDelayed(new ComplaintRefreshTask(this), 500L);
    }

    public void onLoadMore() {
        new Handler().postDelayed(new ComplaintLoadMoreTask(this), 500L);
    }
}
