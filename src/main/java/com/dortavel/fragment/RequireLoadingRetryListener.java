/*
 * Retry handler for the loading view. Any button state triggers the same reload as a pull-down,
 * through the fragment's scrollListener.onRefresh.
 */
package com.dortavel.fragment;

import com.dortavel.widget.LoadingView;

class RequireLoadingRetryListener implements LoadingView.OnButtonClickListener {
    final HouseRequireFragment fragment;

    RequireLoadingRetryListener(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    public void btnClick(int state) {
        this.fragment.scrollListener.onRefresh();
    }
}
