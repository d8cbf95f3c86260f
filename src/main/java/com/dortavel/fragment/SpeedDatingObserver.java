package com.dortavel.fragment;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

class SpeedDatingObserver extends StringObserver {
    final ChangeHouseSpeedDatingListFragemnt fragment;

    SpeedDatingObserver(ChangeHouseSpeedDatingListFragemnt fragment) {
        this.fragment = fragment;
    }

    public void onNext(String response) {
        this.onSpeedDatingLoaded(response);
    }

    public void onSpeedDatingLoaded(String response) {
        this.fragment.handleResponse(response);
    }

    public void onError(Throwable e) {
        // Error handling runs only while attached; it shows a network notice and ends the list's
        // refresh or load, stepping a failed load-more's page back.
        if(this.fragment.isAdded()) {
            NetworkUtil.showNetworkError(this.fragment.getActivity());
            if(this.fragment.loadMode == 2) this.fragment.pageIndex--;
            this.fragment.listView.stopLoading();
        }
    }
}
