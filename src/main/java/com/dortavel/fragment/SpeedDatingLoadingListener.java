/*
 * Loading-view button listener that resets pageIndex to 0 and requests the list in mode 1, so a
 * retry starts again from the first page.
 */
package com.dortavel.fragment;

import com.dortavel.widget.LoadingView;

class SpeedDatingLoadingListener implements LoadingView.OnButtonClickListener {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingLoadingListener(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }

    public void btnClick(int viewId) {
        fragment.pageIndex = 0;
        fragment.requestList(1);
    }
}
