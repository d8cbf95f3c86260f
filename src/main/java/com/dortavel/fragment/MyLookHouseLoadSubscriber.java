/*
 * Observer for the look-house list request. On success it re-enables the pull header and passes
 * the body to handleListResponse. On failure it closes the loading dialog, re-enables the header,
 * ends the refresh, steps back a failed load-more page and shows a network error.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;

class MyLookHouseLoadSubscriber extends StringObserver {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseLoadSubscriber(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.listView.setHeaderEnabled(true);
        fragment.handleListResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.cancleLoadingDialog();
        fragment.listView.setHeaderEnabled(true);
        fragment.listView.finishRefresh();
        // Page 0 failing turns load-more off. A later page steps back, for example from 3 to 2, so
        // the next load-more asks for page 3 again.
        if (fragment.page == 0) {
            fragment.listView.setLoadMoreEnabled(false);
        } else {
            fragment.page--;
            fragment.listView.setLoadMoreEnabled(true);
            fragment.listView.finishLoadMore();
        }

        if (!fragment.isAdded()) {
            return;
        }
        NetworkUtil.showNetworkError(fragment.getActivity());
    }
}
