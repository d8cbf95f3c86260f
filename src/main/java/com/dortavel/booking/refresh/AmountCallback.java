/*
 * Receives the string result of the stock-amount request started by
 * HouseAmountPresenter.loadAmount and passes it back to that presenter. Both the success and error
 * paths first check the presenter's view and do nothing once it is invalid, so a late reply never
 * reaches a detached screen.
 */
package com.dortavel.booking.refresh;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.nimim.R;

class AmountCallback extends StringObserver {
    final HouseAmountPresenter owner;

    AmountCallback(HouseAmountPresenter houseAmountPresenter) {
        this.owner = houseAmountPresenter;
    }

    @Override
    public void onNext(String result) {
        handleAmountNext(result);
    }
    public void handleAmountNext(String json) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        this.owner.handleAmountResponse(json);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(this.owner.getView())) {
            return;
        }
        // On failure it shows the network toast and also closes the add-house dialog, the same
        // dialog handleAmountResponse closes on success.
        ActivityNavigator.showToast(this.owner.getView().getContext(), this.owner.getView().getContext().getResources().getString(R.string.check_your_network_connection));
        this.owner.getView().cancleAddHouseDialg();
    }
}
