package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class SpeedDatingLoadHandler extends Handler {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingLoadHandler(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Pages are 20 long here. Load more stays on only if the list holds at least
            // (pageIndex + 1) * 20 items, e.g. 40 at page 1.
            if (fragment.houseList.size() < ((fragment.pageIndex + 1) * 20)) {
                fragment.listView.setLoadMoreEnabled(false);
            } else {
                fragment.listView.setLoadMoreEnabled(true);
            }

            fragment.listView.finishRefresh();
        }
    }
}
