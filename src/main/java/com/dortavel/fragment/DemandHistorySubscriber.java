package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.widget.LoadingView;

class DemandHistorySubscriber extends StringObserver {

    final DemandHistoryFragment fragment;

    DemandHistorySubscriber(DemandHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleDemandResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        // Shows the error status and ends loading, so the list is not left refreshing. A failed later
        // page steps the index back, so the next load-more asks for it again.
        if (fragment.pageIndex > 0)
            fragment.pageIndex--;
        fragment.showError(e);
        fragment.proView.setState(LoadingView.STATE_ERROR);
        fragment.finishLoading();
        fragment.updateViewState();
    }

    public void handleDemandResponse(String response) {
        // Responses after the fragment is detached are dropped.
        if (!fragment.isAdded())
            return;

        fragment.handleResponse(response);
    }
}
