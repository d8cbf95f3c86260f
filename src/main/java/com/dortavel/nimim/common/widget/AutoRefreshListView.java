package com.dortavel.nimim.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks its LoadMoreListener for more rows when it is scrolled to the start (or
 * the end), showing a progress bar at that edge while the rows load.
 */
public class AutoRefreshListView extends ListView {

    public enum RefreshMode {
        START, END, BOTH
    }

    public interface LoadMoreListener {
        /** More rows are wanted at the end. */
        void onFinished();

        /** More rows are wanted at the start. */
        void onRefresh();
    }

    private RefreshMode mode = RefreshMode.START;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean hasMoreAtStart = true;
    private boolean hasMoreAtEnd = false;
    private ProgressBar startProgress;
    private ProgressBar endProgress;
    private OnScrollListener outerScrollListener;

    public AutoRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        startProgress = new ProgressBar(context);
        startProgress.setVisibility(View.GONE);
        addHeaderView(startProgress, null, false);
        endProgress = new ProgressBar(context);
        endProgress.setVisibility(View.GONE);
        addFooterView(endProgress, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (loading || loadMoreListener == null || visibleItemCount == 0) {
                    return;
                }
                if (firstVisibleItem == 0 && hasMoreAtStart && mode != RefreshMode.END) {
                    startRefresh(RefreshMode.START);
                    loadMoreListener.onRefresh();
                } else if (firstVisibleItem + visibleItemCount >= totalItemCount && hasMoreAtEnd && mode != RefreshMode.START) {
                    startRefresh(RefreshMode.END);
                    loadMoreListener.onFinished();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    public void setRefreshMode(RefreshMode mode) {
        this.mode = mode;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Shows the progress bar at the given edge until onLoadComplete. */
    public void startRefresh(RefreshMode at) {
        loading = true;
        if (at == RefreshMode.END) {
            endProgress.setVisibility(View.VISIBLE);
        } else {
            startProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a load of count rows out of requested ones; fewer than requested means the edge
     * loaded from (the start when fromStart) has no more.
     */
    public void onLoadComplete(int count, int requested, boolean fromStart) {
        loading = false;
        startProgress.setVisibility(View.GONE);
        endProgress.setVisibility(View.GONE);
        if (fromStart) {
            hasMoreAtStart = count >= requested;
        } else {
            hasMoreAtEnd = count >= requested;
        }
    }
}
