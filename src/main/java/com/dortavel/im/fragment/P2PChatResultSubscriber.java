package com.dortavel.im.fragment;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

class P2PChatResultSubscriber extends StringObserver {

    final P2PChatFragment fragment;

    P2PChatResultSubscriber(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleResult(response);
    }

    public void handleResult(String s) {
        fragment.handleBlockStatusResponse(s);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded())
            return;

        NetworkUtil.showNoNetworkTip(fragment.getActivity().getApplicationContext());

        if (fragment.listener != null) {
            fragment.listener.setLoading(true);
        }
    }
}
