/*
 * Receives the sign-in response for BrokerVerifyPresenter and passes it to handleSignResponse with
 * a new Gson. On a network failure it shows a connection toast and closes the loading dialog that
 * loadSign opened. Both callbacks return early when the view is invalid.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class SignDataSubscriber extends StringObserver {
    final BrokerVerifyPresenter presenter;

    SignDataSubscriber(BrokerVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleSignData(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;

            ActivityNavigator.showToast(presenter.getView().getContext(), presenter.getView().getContext().getResources().getString(R.string.check_your_network_connection));
            presenter.getView().cancleLoadingDialog();
    }

    public void handleSignData(String result) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;

        presenter.handleSignResponse(result, new Gson());
    }
}
