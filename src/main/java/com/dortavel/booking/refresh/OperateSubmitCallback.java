/*
 * Routes the reply of BookingRefreshPresenter.deleteBrokerSource to handleOperateResponse. The
 * view check drops a reply that arrives after the screen has become invalid.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class OperateSubmitCallback extends StringObserver {
    final BookingRefreshPresenter owner;

    OperateSubmitCallback(BookingRefreshPresenter refreshPresenter) {
        this.owner = refreshPresenter;
    }

    @Override
    public void onNext(String result) {
        handleSubmitNext(result);
    }

    public void handleSubmitNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleOperateResponse(json);
    }

    @Override
    public void onError(Throwable e) {

    }
}
