/*
 * Receives a page of results as a JSON string and finishes each load for ToutiaoPagerFragment. On
 * success it hands the JSON to the fragment and refreshes the empty state. On failure it undoes a
 * load-more page step, checks the network and refreshes the empty state. On cancellation it only
 * ends the load. Every path clears the loading flag.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

class ToutiaoPagerSubscriber extends StringObserver {
    final ToutiaoPagerFragment fragment;

    ToutiaoPagerSubscriber(ToutiaoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String object) {
        handleResponse(object);
    }

    public void handleResponse(String json) {
        fragment.loading = false;

        // 完成加载
        fragment.finishLoading();

        fragment.handleResponse(json);
        fragment.refreshEmptyState();
    }

    @Override
    public void onError(Throwable e) {
        fragment.loading = false;
        // A failed refresh keeps pageIndex at 0. A failed load-more decrements it, so the same
        // page is requested on the next attempt.
        if (!fragment.refreshing) fragment.pageIndex--;
        fragment.loadingView.setState(-1);
        // 检测网络
        NetworkUtil.checkNetwork(fragment.getContext());
        // 完成加载
        fragment.finishLoading();
        fragment.refreshEmptyState();
    }

    @Override
    public void onCancel() {
        fragment.loading = false;
        fragment.finishLoading();
    }
}
