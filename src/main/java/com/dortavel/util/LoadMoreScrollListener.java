/*
 * Calls onLoadMore once per load when a LinearLayoutManager list is scrolled to its very end.
 */
package com.dortavel.util;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LoadMoreScrollHelper helper;

    LoadMoreScrollListener(LoadMoreScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager)lm;
            int itemCount = llm.getItemCount();
            int lastItemPosition = llm.findLastVisibleItemPosition();
            // Only goes on when the last adapter item is visible, e.g. itemCount 20 with last
            // visible position 19.
            if (lastItemPosition != itemCount - 1) return;
            // Direction -1 is up and 1 is down: the list must be able to scroll up but not down,
            // so a list that fits on screen never loads more.
            if (!ViewCompat.canScrollVertically(recyclerView, -1) || ViewCompat.canScrollVertically(recyclerView, 1)) return;
            if (helper.listener != null && !helper.loading && helper.enabled) {
                helper.loading = true;
                helper.listener.onLoadMore(recyclerView, itemCount);
            }
        }
    }
}
