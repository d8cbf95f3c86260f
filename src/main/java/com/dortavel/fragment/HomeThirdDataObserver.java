/*
 * Handles the unanswered-demand count response. It marks loadFlags[1] as 1 on success or 2 on
 * error, and passes successful data to handleDemandCount. The refresh spinner stops once
 * loadFlags[0] is also nonzero.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;

class HomeThirdDataObserver extends StringObserver {
    final HomeFragment2 fragment;

    HomeThirdDataObserver(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        this.handleThirdData(response);
    }

    public void handleThirdData(String response) {
        if(this.fragment.isAdded()) {
            // Marking before handleDemandCount runs means the check below counts this request done
            // even if parsing changes nothing.
            this.fragment.loadFlags[1] = 1;
            this.fragment.handleDemandCount(response);
            if(this.fragment.loadFlags[0] != 0 && this.fragment.loadFlags[1] != 0) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

        }
    }

    public void onError(Throwable e) {
        if(this.fragment.isAdded()) {
            // A value of 2 still counts as finished, so a failed count request does not keep the
            // spinner running.
            this.fragment.loadFlags[1] = 2;
            if(this.fragment.loadFlags[0] != 0 && this.fragment.loadFlags[1] != 0) {
                this.fragment.refreshLayout.setRefreshing(false);
            }

            NetworkUtil.showNetworkError(this.fragment.getActivity());
        }
    }
}
