package com.dortavel.im.fragment;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;

class P2PChatTextSubscriber extends StringObserver {

    final P2PChatFragment fragment;

    P2PChatTextSubscriber(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        showChatMessage(response);
    }

    public void showChatMessage(String result) {
        fragment.handleCsResponse(result);
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded())
            return;

        NetworkUtil.showNoNetworkTip(fragment.getActivity().getApplicationContext());
        fragment.getActivity().finish();
    }
}
