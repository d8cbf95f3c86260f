/*
 * Handler whose message 1 calls animateSendView(true) on the home fragment. HomeScrollListener
 * posts that message one second after scrolling stops.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class HomeRefreshHandler extends Handler {
    final HomeFragment homeFragment;

    HomeRefreshHandler(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            homeFragment.animateSendView(true);
        }
    }
}
