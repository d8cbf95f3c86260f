/*
 * Observer for the broker status request. While the fragment is attached, it passes the response
 * to handleBrokerStatus and shows a network notice on error.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;

class HomeSecondDataObserver extends StringObserver {
    final HomeFragment2 fragment;

    HomeSecondDataObserver(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        this.handleSecondData(response);
    }

    public void handleSecondData(String response) {
        if(this.fragment.isAdded()) {
            this.fragment.handleBrokerStatus(response);
            // Neither loadFlags entry is written here, so the spinner stops only if the ad and
            // count observers have both already finished.
            if(this.fragment.loadFlags[0] != 0 && this.fragment.loadFlags[1] != 0) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

        }
    }

    public void onError(Throwable e) {
        if(this.fragment.isAdded()) {
            if(this.fragment.loadFlags[0] != 0 && this.fragment.loadFlags[1] != 0) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

            NetworkUtil.showNetworkError(this.fragment.getActivity());
        }
    }
}
