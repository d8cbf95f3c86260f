/*
 * Deferred refresh step for the complaint list. It logs, resets page to 0 and loading to false,
 * then loads page 0, so the list starts again from its first page.
 */
package com.dortavel.fragment;

import com.dortavel.common.util.LogUtils;

class ComplaintRefreshTask implements Runnable {
    final ComplaintRefreshListener fragment;

    ComplaintRefreshTask(ComplaintRefreshListener fragment) {
        this.fragment = fragment;
    }

    public void run() {
        LogUtils.logError("ComplaintLog", "### 下拉刷新 ");
        fragment.fragment.page = 0;
        fragment.fragment.loading = false;
        fragment.fragment.loadPage(fragment.fragment.page);
    }
}
