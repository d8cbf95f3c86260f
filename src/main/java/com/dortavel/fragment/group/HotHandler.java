/*
 * Settles GroupHotFragment's list after each load. Both messages re-enable the header and end the
 * refresh. Message 2, sent on failure, leaves load-more on so that the page can be asked for
 * again.
 */
package com.dortavel.fragment.group;

import android.os.Handler;
import android.os.Message;

class HotHandler extends Handler {
    final GroupHotFragment fragment;

    HotHandler(GroupHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.refreshListView.setHeaderEnabled(true);
                // Load-more stays on only while every page so far was full. With pageSize 20 and
                // pageIndex 1, 35 groups is below 40 and turns it off; 40 keeps it on.
                if (fragment.groups.size() < fragment.pageSize * (fragment.pageIndex + 1)) {
                    fragment.refreshListView.setLoadMoreEnabled(false);
                } else {
                    fragment.refreshListView.setLoadMoreEnabled(true);
                }
                fragment.refreshListView.finishRefresh();
                break;
            case 2:
                fragment.refreshListView.setHeaderEnabled(true);
                fragment.refreshListView.finishRefresh();
                fragment.refreshListView.setLoadMoreEnabled(true);
                break;
        }
    }
}
