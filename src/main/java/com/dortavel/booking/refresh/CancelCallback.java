/*
 * Routes the reply of BookingRefreshPresenter.searchBrokerSource to handleCancelResponse, skipping
 * it once the presenter's view is invalid. A failed request shows the network-error text through
 * showInfo, the same view method that reports a non-200 reply.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.nimim.R;

class CancelCallback extends StringObserver {
    final BookingRefreshPresenter owner;

    CancelCallback(BookingRefreshPresenter refreshPresenter) {
        super();
        this.owner = refreshPresenter;
    }

    @Override
    public void onNext(String result) {
        handleCancelNext(result);
    }
    public void handleCancelNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleCancelResponse(json);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.getView().showInfo(this.owner.getView().getContext().getResources().getString(R.string.check_your_network_connection));
    }
}
