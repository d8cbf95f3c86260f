/*
 * Attaches a scroll listener that asks for more items at the list end; loading blocks repeat
 * requests until resetLoading is called.
 */
package com.dortavel.util;

import android.support.v7.widget.RecyclerView;

public final class LoadMoreScrollHelper {

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView, int itemCount);
    }

    final OnLoadMoreListener listener;
    boolean loading = false;
    boolean enabled = true;

    public LoadMoreScrollHelper(RecyclerView recyclerView, OnLoadMoreListener listener) {
        this.listener = listener;
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void resetLoading() {
        this.loading = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Toggling also clears loading, so re-enabling can trigger a load at once.
        this.enabled = enabled;
        resetLoading();
    }

}
