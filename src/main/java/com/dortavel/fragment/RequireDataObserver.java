package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ActivityNavigator;

class RequireDataObserver extends StringObserver {
    final HouseRequireFragment fragment;

    RequireDataObserver(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    public void onNext(String var1) {
        this.onRequireLoaded(var1);
    }

    public void onRequireLoaded(String var1) {
        // The response is parsed only while the fragment is attached.
        if(this.fragment.isAdded()) {
            this.fragment.parseResponse(var1);
        }
    }

    public void onError(Throwable var1) {
        if(this.fragment.isAdded()) {
            // Both indicators are ended, since either a refresh or a load-more could have started
            // this request.
            this.fragment.rclv_content.refreshComplete();
            this.fragment.rclv_content.loadMoreComplete();
            // API errors show their message; others show a network notice, both through the
            // application context.
            if(var1 instanceof ApiException) {
                ActivityNavigator.showToast(this.fragment.getActivity().getApplicationContext(), (Object)var1.getMessage());
            } else {
                NetworkUtil.showNetworkError(this.fragment.getActivity().getApplicationContext());
            }

            // After the message, the loading view and the loading state are updated.
            this.fragment.pro_view.setState(37);
            this.fragment.refreshLoadingState();
        }
    }
}
