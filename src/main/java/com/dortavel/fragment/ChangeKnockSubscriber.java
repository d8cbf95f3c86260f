package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;

class ChangeKnockSubscriber extends StringObserver {
    final ChangeKnockHouseListFragment fragment;

    ChangeKnockSubscriber(ChangeKnockHouseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleResponse(response);
    }

    /**
     * 响应回调
     */
    public void handleResponse(String response) {
        // Passed on without an isAdded check, unlike onError.
        fragment.handleResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded()) {
            return;
        }
        // Errors show a network message and end the refresh or load; a failed load-more steps its
        // page back, so the next load-more asks for it again.
        NetworkUtil.showNetworkError(fragment.getActivity());
        if (fragment.loadMode == 2) fragment.pageIndex--;
        fragment.listView.stopLoading();
    }
}
