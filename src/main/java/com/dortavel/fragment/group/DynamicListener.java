/*
 * Maps pull-to-refresh to loadPage(true) and load-more to loadPage(false); only that flag reaches
 * the presenter, so the presenter picks the page.
 */
package com.dortavel.fragment.group;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class DynamicListener implements XRecyclerView.LoadingListener {
    final BigGroupDynamicFragment fragment;

    DynamicListener(BigGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.getPresenter().loadPage(true);
    }

    @Override
    public void onLoadMore() {
        fragment.getPresenter().loadPage(false);
    }
}
