/*
 * Any loading-view button repeats the nearby place search by calling searchNearby(true).
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.LoadingView;

class PositionLoadingListener implements LoadingView.OnButtonClickListener {
    final SearchPositionFragment fragment;

    PositionLoadingListener(SearchPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int btnId) {
        fragment.searchNearby(true);
    }
}
