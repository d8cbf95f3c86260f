/*
 * Receives the ad request's response for HomeFragment2 and passes it to handleAdResponse. It
 * records the outcome in loadFlags[0], 1 on success and 2 on error. It stops the refresh spinner
 * only once loadFlags[1] is also nonzero.
 */
package com.dortavel.fragment;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

class HomeDataObserver extends StringObserver {
    final HomeFragment2 fragment;

    HomeDataObserver(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        this.handleData(response);
    }

    public void handleData(String response) {
        // Responses that arrive after the fragment is detached are ignored entirely.
        if(this.fragment.isAdded()) {
            // The flag is set before parsing, so the check below treats this request as finished
            // whatever handleAdResponse does.
            this.fragment.loadFlags[0] = 1;
            this.fragment.handleAdResponse(response);
            // Stop the refresh indicator once both requests have finished
            if(this.fragment.loadFlags[0] != 0 && this.fragment.loadFlags[1] != 0) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

        }
    }

    public void onError(Throwable e) {
        if(this.fragment.isAdded()) {
            this.fragment.loadFlags[0] = 2;
            if(this.fragment.loadFlags[0] != 0 && this.fragment.loadFlags[1] != 0) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

            // The error notice appears even while the count request is still pending.
            NetworkUtil.showNetworkError(this.fragment.getActivity());
        }
    }
}
