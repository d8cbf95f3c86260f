/*
 * Handler that, on message 1, decides from the fragment's loaded item count whether its list may
 * load more, and then ends the list's refresh.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class ChangeHouseSpeedDatingHandler extends Handler {

    final ChangeHouseSpeedDatingListFragemnt fragment;

    ChangeHouseSpeedDatingHandler(ChangeHouseSpeedDatingListFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Example: with pageIndex 1 the threshold is 40. Holding 35 items disables load-more, and
        // 40 or more enables it.
        if (msg.what == 1) {
            // Assumes pages of 20: fewer than (pageIndex + 1) * 20 items means no more data.
            if (fragment.houseList.size() < (fragment.pageIndex + 1) * 20)
                fragment.listView.setLoadMoreEnabled(false);//表示没有更多数据了
            else
                fragment.listView.setLoadMoreEnabled(true);

            fragment.listView.finishRefresh();
        }
    }
}
