/*
 * Completes a praise-list load for DynamicDetailZanFragment when message 1 arrives. Load-more
 * stays enabled only if praises holds at least pageSize * (pageIndex + 1) entries. Example: with
 * 20 per page on page 0, 12 praises disables it. The refresh animation ends in both cases.
 */
package com.dortavel.fragment.group;

import android.os.Handler;
import android.os.Message;

class ZanHandler extends Handler {
    final DynamicDetailZanFragment owner;

    ZanHandler(DynamicDetailZanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (owner.praises.size() < (owner.pageSize * (owner.pageIndex + 1))) {
                owner.listView.setLoadMoreEnabled(false);
            } else {
                owner.listView.setLoadMoreEnabled(true);
            }
            owner.listView.finishRefresh();
        }
    }
}
