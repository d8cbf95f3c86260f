/*
 * Moves DongStoreHouseFragment to its next page and reloads whenever the list scrolls to its end.
 */
package com.dortavel.fragment.personalcenter;

import android.support.v7.widget.RecyclerView;

import com.dortavel.util.LoadMoreScrollHelper;

/**
 * 铺位源加载更多监听器
 */
class DongStoreHouseLoadMoreListener implements LoadMoreScrollHelper.OnLoadMoreListener {

    final DongStoreHouseFragment fragment;

    DongStoreHouseLoadMoreListener(DongStoreHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView, int lastVisibleItemPosition) {
        // Incremented before loadData so the request asks for the new page.
        fragment.pageIndex++;
        fragment.loadData();
    }
}
