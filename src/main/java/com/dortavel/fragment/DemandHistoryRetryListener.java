/*
 * Reloads the demand history list when the loading view's button is clicked, whatever button type
 * is passed, keeping the current pageIndex.
 */
package com.dortavel.fragment;

import com.dortavel.widget.LoadingView;

class DemandHistoryRetryListener implements LoadingView.OnButtonClickListener {

    final DemandHistoryFragment fragment;

    DemandHistoryRetryListener(DemandHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int typeButton) {
        fragment.loadList();
    }
}
