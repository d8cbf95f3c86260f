/*
 * Completes list loads for GroupFragment on the thread that created it, according to the message
 * code. Message 1 re-enables the header and keeps load-more on only when totalCount reaches a full
 * set of pages. Message 2 re-enables the header and load-more without any check. Both messages end
 * the refresh animation.
 */
package com.dortavel.fragment.group;

import android.os.Handler;
import android.os.Message;

class GroupHandler extends Handler {
    final GroupFragment owner;

    GroupHandler(GroupFragment bigGroupFragment) {
        super();
        owner = bigGroupFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                owner.refreshListView.setHeaderEnabled(true);
                // Example: pageSize 20 and pageIndex 1 give a bound of 40; totalCount 35 disables
                // load-more, while 40 keeps it on.
                if (owner.totalCount < (owner.pageSize * (owner.pageIndex + 1))) {
                    owner.refreshListView.setLoadMoreEnabled(false);
                } else {
                    owner.refreshListView.setLoadMoreEnabled(true);
                }
                owner.refreshListView.finishRefresh();

                break;
            case 2:
                owner.refreshListView.setHeaderEnabled(true);
                owner.refreshListView.finishRefresh();
                owner.refreshListView.setLoadMoreEnabled(true);
                break;
            default:
                break;
        }
    }


}
