/*
 * Updates the complaint list UI on the main thread when it gets message 1, which
 * ComplaintListSubscriber sends after merging a page into fragment.complaints. From the item count
 * it decides whether load-more stays on, then ends the list's loading indicator and switches
 * between the empty view and the timeline plus list.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortavel.common.util.LogUtils;

class ComplaintHandler extends Handler {

    final ComplaintFragment fragment;

    ComplaintHandler(ComplaintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.logError("KWT", "@@@ mHandler 0");
        // Only message 1 is acted on; any other message is just logged.
        if (msg.what == 1) {
            LogUtils.logError("KWT", "@@@ mHandler 1");
            LogUtils.logError("KWT", "@@@ mHandler mData.size: " + fragment.complaints.size());
            LogUtils.logError("KWT", "@@@ mHandler (PAGESIZE * (PageIndex + 1)): " + (fragment.page + 1) * 20);
            // page size is 20; fewer items than a full page means there is nothing more to load
            if (fragment.complaints.size() < (fragment.page + 1) * 20) {
                fragment.listView.setLoadMoreEnabled(false);
            } else {
                fragment.listView.setLoadMoreEnabled(true);
            }
            fragment.listView.stopLoading();
            // An empty list shows only the empty view; for example, page 0 with 0 items also
            // turned load-more off above, since 0 < 20.
            if (fragment.complaints.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.timeLineView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.timeLineView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);
            }

        }
    }
}
