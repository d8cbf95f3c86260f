/*
 * Loading-view button listener: any button, whatever its view id, calls loadList again and leaves
 * pageIndex unchanged.
 */
package com.dortavel.fragment;

import com.dortavel.widget.LoadingView;

class RobguestLoadingListener implements LoadingView.OnButtonClickListener {
    final RobguestHistoryFragment fragment;

    RobguestLoadingListener(RobguestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void btnClick(int viewId) {
        fragment.loadList();
    }
}
