/*
 * Routes the appointment-detail reply from refreshBrokerSource to
 * BookingRefreshPresenter.handleDetailResponse while the view is valid.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.nimim.R;

class OperateCallback extends StringObserver {
    final BookingRefreshPresenter owner;

    OperateCallback(BookingRefreshPresenter refreshPresenter) {
        super();
        this.owner = refreshPresenter;
    }

    @Override
    public void onNext(String result) {
        handleOperateNext(result);
    }
    public void handleOperateNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleDetailResponse(json);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        // Mirrors the failure branch of handleDetailResponse: showEmpty first, then showError with
        // the network text.
        this.owner.getView().showEmpty();
        this.owner.getView().showError(this.owner.getView().getContext().getResources().getString(R.string.check_your_network_connection));
    }
}
