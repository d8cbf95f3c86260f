/*
 * Pull-to-refresh and load-more handler for the post list; both paths call loadData with the
 * fragment's current tab, project and category.
 */
package com.dortavel.fragment.circle;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

class CommunityPostRefreshListener implements XRecyclerView.LoadingListener
{
    final CommunityPostFragment fragment;

    CommunityPostRefreshListener(CommunityPostFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onLoadMore()
    {
        // Advances the offset by one page: pageIndex 20 with pageSize 20 requests from 40.
        fragment.pageIndex = ((fragment.pageSize + fragment.pageIndex));
        fragment.loadData(false,fragment.pageIndex,fragment.tabIndex,fragment.projectId,fragment.categoryId);
    }

    public void onRefresh()
    {
        fragment.pageIndex = 0;
        fragment.loadData(false, fragment.pageIndex, fragment.tabIndex, fragment.projectId, fragment.categoryId);
    }
}
