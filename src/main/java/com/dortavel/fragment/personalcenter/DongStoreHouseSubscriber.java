/*
 * Receives the raw JSON of a DongStoreHouseFragment page request: replies go straight to
 * onDataLoaded, while errors roll back the load-more page, refresh the empty state and show a
 * network error.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

/**
 * 铺位源订阅者
 */
class DongStoreHouseSubscriber extends StringObserver {

    final DongStoreHouseFragment fragment;

    DongStoreHouseSubscriber(DongStoreHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String json) {
        showResult(json);
    }

    public void showResult(String json) {
        fragment.onDataLoaded(json);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are dropped once the fragment is detached from its activity.
        if(!fragment.isAdded()) return;

        fragment.rollbackLoadMore();
        fragment.refreshEmptyState();
        NetworkUtil.showNetworkError(fragment.getActivity());
    }

}
