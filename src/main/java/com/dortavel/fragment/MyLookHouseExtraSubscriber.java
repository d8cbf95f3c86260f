/*
 * Network observer for the look-house finish request. While the fragment is attached, a reply goes
 * to handleFinishResponse. A failure closes the loading dialog and then shows a network error, and
 * nothing happens after detach.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;

class MyLookHouseExtraSubscriber extends StringObserver {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseExtraSubscriber(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.handleFinishResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.cancleLoadingDialog();
        NetworkUtil.showNetworkError(fragment.getActivity());
    }
}
