/*
 * Routes the list-load reply to BookingRefreshPresenter.handleInfoResponse while the view is still
 * valid. On failure it reports the network error through showResult with the presenter's current
 * isRefreshing flag, the same call and flag the non-200 branch of handleInfoResponse uses.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.nimim.R;

class ListCallback extends StringObserver {
    final BookingRefreshPresenter owner;

    ListCallback(BookingRefreshPresenter bookingRefreshPresenter) {
        super();
        this.owner = bookingRefreshPresenter;
    }

    @Override
    public void onNext(String result) {
        handleListNext(result);
    }
    public void handleListNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleInfoResponse(json);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.getView().showResult(this.owner.isRefreshing, this.owner.getView().getContext().getResources().getString(R.string.check_your_network_connection));
    }


}
