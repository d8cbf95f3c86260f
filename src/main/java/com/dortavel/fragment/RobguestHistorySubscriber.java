/*
 * Observer for the history request of RobguestHistoryFragment. While the fragment is attached,
 * replies go to handleHistoryResponse. On error it shows an ApiException's message as a toast, or
 * a generic network error for any other failure. It then sets proView to its error state, stops
 * refreshing and updates the empty state.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.widget.LoadingView;

class RobguestHistorySubscriber extends StringObserver {
    final RobguestHistoryFragment fragment;

    RobguestHistorySubscriber(RobguestHistoryFragment fragment) {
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
        fragment.handleHistoryResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded()) {
            return;
        }
        if (e instanceof ApiException) {
            ActivityNavigator.showToast(fragment.getContext(), e.getMessage());
        } else {
            NetworkUtil.showNetworkError(fragment.getContext());
        }

        fragment.proView.setState(LoadingView.STATE_ERROR);
        fragment.stopRefreshing();
        fragment.updateEmptyState();
    }
}
