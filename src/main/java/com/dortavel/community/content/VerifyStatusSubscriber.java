/*
 * Receives the home page response started by loadHomePage and passes it to handleUserInfoResponse
 * as live data, so that a 200 response is cached for signIn. A failure shows a connection toast
 * and closes the loading dialog. Both callbacks return early once the view is invalid.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class VerifyStatusSubscriber extends StringObserver {
    private final BrokerVerifyPresenter presenter;

    VerifyStatusSubscriber(BrokerVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleVerifyStatus(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;

            ActivityNavigator.showToast(presenter.getView().getContext(), presenter.getView().getContext().getResources().getString(R.string.check_your_network_connection));
            presenter.getView().cancleLoadingDialog();
    }

    public void handleVerifyStatus(String result) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;

        presenter.handleUserInfoResponse(result, new Gson(), true);
    }
}
