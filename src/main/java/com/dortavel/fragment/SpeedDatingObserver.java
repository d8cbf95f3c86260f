package com.dortavel.fragment;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

class SpeedDatingObserver extends StringObserver {
    final ChangeHouseSpeedDatingListFragemnt fragment;

    SpeedDatingObserver(ChangeHouseSpeedDatingListFragemnt var1) {
        this.fragment = var1;
    }

    public void onNext(String var1) {
        this.onSpeedDatingLoaded(var1);
    }

    public void onSpeedDatingLoaded(String var1) {
        this.fragment.handleResponse(var1);
    }

    public void onError(Throwable var1) {
        // Error handling runs only while attached; it shows a network notice and ends the list's
        // refresh state.
        if(this.fragment.isAdded()) {
            NetworkUtil.showNetworkError(this.fragment.getActivity());
            this.fragment.listView.finishRefresh();
        }
    }
}
