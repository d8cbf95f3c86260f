/*
 * Deferred load-more step for the complaint list. It logs, advances the fragment's page by one,
 * sets loading to true, then asks loadPage for that new page.
 */
package com.dortavel.fragment;

import com.dortavel.common.util.LogUtils;

class ComplaintLoadMoreTask implements Runnable {
    final ComplaintRefreshListener fragment;

    ComplaintLoadMoreTask(ComplaintRefreshListener fragment) {
        this.fragment = fragment;
    }

    public void run() {
        LogUtils.logError("ComplaintLog", "### 上拉加载");
        fragment.fragment.page++;
        fragment.fragment.loading = true;
        fragment.fragment.loadPage(fragment.fragment.page);
    }
}
