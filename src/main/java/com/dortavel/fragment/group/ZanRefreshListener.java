/*
 * Turns pull-to-refresh gestures on the praise list into loads. A refresh resets pageIndex to 0
 * and calls loadPraises(1); a load-more advances pageIndex and calls loadPraises(2).
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.PullToRefreshListView;

class ZanRefreshListener implements PullToRefreshListView.RefreshListener {
    final DynamicDetailZanFragment owner;

    ZanRefreshListener(DynamicDetailZanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.pageIndex = 0;
        owner.loadPraises(1);
    }

    @Override
    public void onLoadMore() {
        // Skips load-more when the loaded praises do not fill the current pages. Example: pageSize
        // 20 on page 0 with 15 praises returns without a request.
        if (owner.praises.size() < (owner.pageSize * (owner.pageIndex + 1)))
            return;

        owner.pageIndex = ++owner.pageIndex;
        owner.loadPraises(2);
    }
}
