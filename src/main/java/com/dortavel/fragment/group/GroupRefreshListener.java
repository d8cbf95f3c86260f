/*
 * Turns pull-to-refresh gestures on GroupFragment's list into page loads. A refresh resets
 * pageIndex to 0 and a load-more advances it by one; each then calls loadData with loadCache
 * false.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.PullToRefreshListView;

class GroupRefreshListener implements PullToRefreshListView.RefreshListener {
    final GroupFragment owner;

    GroupRefreshListener(GroupFragment bigGroupFragment) {
        super();
        owner = bigGroupFragment;
    }

    @Override
    public void onRefresh() {
        owner.pageIndex = 0;
        owner.loadData(false);
    }

    @Override
    public void onLoadMore() {
        owner.pageIndex++;
        owner.loadData(false);
    }
}
