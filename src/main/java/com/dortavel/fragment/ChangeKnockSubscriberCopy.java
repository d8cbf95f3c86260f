package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;

class ChangeKnockSubscriberCopy extends StringObserver {
    final ChangeKnockHouseListFragment fragment;

    ChangeKnockSubscriberCopy(ChangeKnockHouseListFragment fragment) {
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
        // Errors show a network message and end only the pull-down refresh.
        NetworkUtil.showNetworkError(fragment.getActivity());
        fragment.listView.finishRefresh();
    }
}
