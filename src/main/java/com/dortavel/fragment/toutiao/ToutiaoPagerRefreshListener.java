/*
 * Drives paging for the result list. A refresh restarts from page 0 and a load-more advances
 * pageIndex; both are ignored while a load is in flight. The refreshing flag records which of the
 * two ran.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class ToutiaoPagerRefreshListener implements XRecyclerView.LoadingListener {
    final ToutiaoPagerFragment fragment;

    ToutiaoPagerRefreshListener(ToutiaoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.loading) return;
        fragment.refreshing = true;
        fragment.pageIndex = 0;
        fragment.loadPage(fragment.resultAdapter.getItemCount() == 0);
    }

    @Override
    public void onLoadMore() {
        if (fragment.loading) return;
        fragment.refreshing = false;
        // Incremented before the request is made. ToutiaoPagerSubscriber.onError steps it back
        // when refreshing is false, so a failed request for page 2 leaves pageIndex at 1.
        fragment.pageIndex++;
        fragment.loadPage(false);
    }
}
