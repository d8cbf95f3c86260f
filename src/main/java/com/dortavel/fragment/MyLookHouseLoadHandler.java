/*
 * On message 1 this handler turns load-more on only if the items fill every page requested so far,
 * then ends the refresh animation.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class MyLookHouseLoadHandler extends Handler {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseLoadHandler(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // For example, with pageSize 10 at page 2 the list needs 30 items, so 25 items turn
            // load-more off.
            if (fragment.items.size() < (fragment.pageSize * (fragment.page + 1))) {
                fragment.listView.setLoadMoreEnabled(false);
            } else {
                fragment.listView.setLoadMoreEnabled(true);
            }
            fragment.listView.finishRefresh();
        }
    }
}
