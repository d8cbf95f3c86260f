/*
 * Handles the reply to the scheduled-refresh submission sent by RefreshTimePresenter.init. The raw
 * reply is logged first, then dropped if the view is gone; otherwise it is parsed with
 * RefreshCommitTypeToken. Only StatsCode 200 posts a BookingRefreshEvent carrying the presenter's
 * sourceType on the default EventBus and closes the window, while every code shows the server's
 * Message as a toast.
 */
package com.dortavel.booking.refresh;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.nimim.R;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.housesource.BookingRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class RefreshCommitCallback extends StringObserver {
    final RefreshTimePresenter owner;

    RefreshCommitCallback(RefreshTimePresenter refreshTimePresenter) {
        super();
        this.owner = refreshTimePresenter;
    }

    @Override
    public  void onNext(String result) {
        handleResponse(result);
    }
    public void handleResponse(String json) {
        // Logging runs before the view check, so replies for a closed screen still reach the log.
        LogUtils.logVerbose("devuser", "======>BookingRefreshPresenter.onComplete========>" + json);

        if (this.owner.isViewGone()) {
            return;
        }
        JsonResponse<List<JsonToken>, String> jsonToken = (JsonResponse) new Gson().fromJson(json, new RefreshCommitTypeToken(this).getType());
        if (jsonToken.StatsCode == 200) {
            ActivityNavigator.showToast(this.owner.getView().getContext(), jsonToken.Message);
            // Subscribers receive the source type that RefreshTimePresenter.attach read from the
            // intent.
            EventBus.getDefault().post(new BookingRefreshEvent(this.owner.sourceType));
            this.owner.getView().finishWindow();
        } else if (jsonToken.StatsCode == 501) {
            ActivityNavigator.showToast(this.owner.getView().getContext(), jsonToken.Message);
        } else {
            ActivityNavigator.showToast(this.owner.getView().getContext(), jsonToken.Message);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.logVerbose("devuser", "======>BookingRefreshPresenter.onError========>" + throwable);
        if (this.owner.isViewGone()) {
            return;
        }
        // This showToast overload takes the string resource id directly.
        ActivityNavigator.showToast(this.owner.getView().getContext(), R.string.check_your_network_connection);
    }

}
