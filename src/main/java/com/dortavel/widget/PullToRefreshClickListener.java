/*
 * Starts loading more rows on the list view whenever the view it is attached to is clicked.
 */
package com.dortavel.widget;

import android.view.View;

class PullToRefreshClickListener implements View.OnClickListener {
    PullToRefreshClickListener(PullToRefreshListView pullToRefreshListView) {
        this.view = pullToRefreshListView;
    }

    final PullToRefreshListView view;

    public void onClick(View v) {
        view.startLoadMore();
    }
}
