/*
 * Retry button handler that restarts from page 0 and calls showLoading(true), unlike
 * pull-to-refresh, which passes false; the state argument is ignored.
 */
package com.dortavel.fragment.circle;

import com.dortavel.widget.LoadingView;

class DongkaTalentRetryListener implements LoadingView.OnButtonClickListener {
    final DongkaTalentFragment fragment;

    DongkaTalentRetryListener(DongkaTalentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void btnClick(int state) {
        fragment.pageIndex = 0;
        fragment.showLoading(true);
    }
}
