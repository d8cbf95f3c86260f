/*
 * Receives the verification status response requested by loadVerifyStatus and hands it to
 * BrokerVerifyPresenter.handleVerifyResponse. A failure shows a connection toast and closes the
 * loading dialog. Both callbacks return early once the view is invalid.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class SignRequestSubscriber extends StringObserver {
    private final BrokerVerifyPresenter presenter;

    SignRequestSubscriber(BrokerVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleSignRequest(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;

            ActivityNavigator.showToast(presenter.getView().getContext(), presenter.getView().getContext().getResources().getString(R.string.check_your_network_connection));
            presenter.getView().cancleLoadingDialog();
    }

    public void handleSignRequest(String result) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;

        // handleVerifyResponse ignores codes other than 200, so in that case the UI does not
        // change.
        presenter.handleVerifyResponse(result, new Gson());
    }
}
