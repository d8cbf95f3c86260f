/*
 * Routes the reply of BookingRefreshPresenter.loadBrokerSource to handleListResponse while the
 * presenter's view is valid. On failure it shows the network-error text with showMessage, the same
 * view method a non-200 reply uses.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.nimim.R;

class StatusCallback extends StringObserver {
    final BookingRefreshPresenter owner;

    StatusCallback(BookingRefreshPresenter refreshPresenter) {
        super();
        this.owner = refreshPresenter;
    }

    @Override
    public void onNext(String result) {
        handleStatusNext(result);
    }
    public void handleStatusNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleListResponse(json);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.getView().showMessage(this.owner.getView().getContext().getResources().getString(R.string.check_your_network_connection));
    }
}
