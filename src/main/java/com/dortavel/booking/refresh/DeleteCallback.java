/*
 * Routes the reply of BookingRefreshPresenter.loadBrokerSourceByName to handleStatusResponse,
 * doing nothing once the presenter's view is invalid. On failure it shows the network-error text
 * through showWarning, the view method that also carries a non-200 message.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.nimim.R;

class DeleteCallback extends StringObserver {
    final BookingRefreshPresenter owner;

    DeleteCallback(BookingRefreshPresenter refreshPresenter) {
        super();
        this.owner = refreshPresenter;
    }

    @Override
    public void onNext(String result) {
        handleDeleteNext(result);
    }
    public void handleDeleteNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleStatusResponse(json);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.getView().showWarning(this.owner.getView().getContext().getResources().getString(R.string.check_your_network_connection));
    }
}
