/*
 * Receives the system-message API response for SystemMsgPresenter. The JSON goes to the model, and
 * a failure becomes a network or server error on the view.
 */
package com.dortavel.im.presenter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.im.model.SystemMsgModel;
import com.dortavel.net.StringObserver;

class SystemMsgSubscriber extends StringObserver {
    final SystemMsgPresenter presenter;

    SystemMsgSubscriber(SystemMsgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        handleMsgResponse(json);
    }

    public void handleMsgResponse(String json) {
        // isEmptyFinal is always false here. loadingMore is read when the response arrives, so it
        // reflects the most recent request.
        presenter.getModel2().handleResponse(json, presenter.loadingMore, false);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewNull()) {
            // Without a connection the failure is shown as a network error, otherwise as a server
            // error. Nothing is shown or logged once the view is gone.
            if (!NetworkUtil.isNetworkConnected(presenter.getView().getContext())) {
                presenter.getView().showNetworkError();
            } else {
                presenter.getView().showServerError();
            }
            LogUtils.logObject("SystemMsgPresenter", "onException:" + e.getMessage());
        }
    }
}
