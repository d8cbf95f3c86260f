/*
 * Whatever state the loading view's button reports, a click calls onRefresh on the pager
 * fragment's loadMoreListener.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.widget.LoadingView;

class ToutiaoPagerLoadingListener implements LoadingView.OnButtonClickListener {
    final ToutiaoPagerFragment fragment;

    ToutiaoPagerLoadingListener(ToutiaoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int state) {
        fragment.loadMoreListener.onRefresh();
    }
}
