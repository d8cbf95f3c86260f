/*
 * Starts a swipe refresh of the home screen. It resets both load flags, requests the
 * unanswered-demand count only when a token exists, and always requests ads.
 */
package com.dortavel.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dortavel.api.AdApi;
import com.dortavel.api.DemandApi;
import com.dortavel.util.BrokerHelper;

class HomeRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment2 fragment;

    HomeRefreshListener2(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        this.fragment.loadFlags[0] = 0;
        this.fragment.loadFlags[1] = 0;
        if (BrokerHelper.hasToken(this.fragment.getActivity())) {
            DemandApi.getNoResponseDemandCount(null, this.fragment.demandCountCallback);
        } else {
            // With no token the count request is skipped, so its flag is marked done. The ad
            // observer alone then decides when the spinner stops.
            this.fragment.loadFlags[1] = 1;
        }

        AdApi.getAd(false, this.fragment.adCallback);
    }
}
