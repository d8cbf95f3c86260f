/*
 * Observer for the demand list request. While the fragment is attached, a successful response goes
 * unchanged to parseResponse. A failure ends both the pull-refresh and load-more states and shows
 * the API message or a network notice. It then puts the loading view into its error state and
 * refreshes it.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

class RequireDataObserver extends StringObserver {
    final HouseRequireFragment fragment;

    RequireDataObserver(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        this.onRequireLoaded(response);
    }

    public void onRequireLoaded(String response) {
        if(this.fragment.isAdded()) {
            this.fragment.parseResponse(response);
        }
    }

    public void onError(Throwable e) {
        if(this.fragment.isAdded()) {
            // Both completions are called because the failed request may have been either a
            // refresh or a load-more.
            this.fragment.rclv_content.refreshComplete();
            this.fragment.rclv_content.loadMoreComplete();
            if(e instanceof ApiException) {
                // Toasts use the application context rather than the activity.
                ActivityNavigator.showToast(this.fragment.getActivity().getApplicationContext(), e.getMessage());
            } else {
                NetworkUtil.showNetworkError(this.fragment.getActivity().getApplicationContext());
            }

            this.fragment.pro_view.setState(LoadingView.STATE_ERROR);
            this.fragment.refreshLoadingState();
        }
    }
}
