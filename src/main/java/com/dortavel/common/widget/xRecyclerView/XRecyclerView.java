/*
 * Extends RecyclerView with a row model of refresh header, caller header views, caller items and a
 * load-more footer, built by wrapping the caller's adapter in WrapAdapter. Touch moves stretch the
 * refresh header while the list is at its top, and a release may call onRefresh; an idle scroll
 * with the last row visible calls onLoadMore. The caller ends those phases with refreshComplete,
 * loadMoreComplete or setNoMore, which clear isLoadingData and set the footer state. DataObserver
 * forwards changes from the caller's adapter with positions shifted past the header rows and
 * toggles an optional empty view.
 */
package com.dortavel.common.widget.xRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-down refresh header, optional header views and a load-more footer
 * that asks its LoadingListener for more when the last item comes into view.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Finger movement is divided by this before it reaches the refresh header: a 30px drag grows
     * the header by 10px.
     */
    private static final float DRAG_RATE = 3;
    /**
     * Reserved view types for the wrapper's own rows; header views take HEADER_INIT_INDEX plus
     * their index, so a caller view type of 10000, 10001 or from 10002 up to 10002 plus the header
     * count minus one is taken for a special row instead.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;

    /**
     * True from the moment onLoadMore is called until loadMoreComplete, setNoMore, refreshComplete
     * or reset clears it; while set, scroll-idle events do not ask for more.
     */
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float lastY = -1;
    private LoadingListener loadingListener;
    private ArrowRefreshHeader refreshHeader;
    private LoadingMoreFooter footView;
    private View emptyView;
    /**
     * One observer instance is registered on whichever caller adapter is current, so setAdapter
     * can unregister it from the previous one.
     */
    private final AdapterDataObserver dataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footView = new LoadingMoreFooter(context);
        // Hidden until the first load-more starts, although its row exists whenever loading more
        // is enabled.
        footView.setVisibility(GONE);
    }

    /**
     * Header views are shown from position 1 in the order added; adding one after setAdapter needs
     * a full refresh because every later position shifts by one.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshProgressStyle(int style) {
        refreshHeader.setProgressStyle(style);
    }

    public void setLoadingMoreProgressStyle(int style) {
        footView.setProgressStyle(style);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * Either way a pending load counts as finished; false hides the footer through STATE_COMPLETE,
     * true shows the no-more text without the indicator.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void noMoreLoading() {
        setNoMore(true);
    }

    /**
     * Shows the header refreshing at full height and calls onRefresh without any touch; does
     * nothing if pull refresh is off or no listener is set.
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            refreshHeader.setVisibleHeight(refreshHeader.measuredHeight);
            loadingListener.onRefresh();
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            refresh();
        } else {
            refreshComplete();
        }
    }

    /**
     * Returns both phases to idle: clears no-more, hides the footer and completes the header
     * refresh.
     */
    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    /**
     * Also clears no-more, so after a refresh the end of the list can trigger loading again.
     */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Disabling hides the footer; it also drops the footer row from WrapAdapter's count and makes
     * isFooter false for every position.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * Runs the observer at once so the empty view and this view get the right visibility for the
     * current data.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        dataObserver.onChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the shared observer from the old caller adapter before wrapping the new one, so
        // changes there no longer reach this view.
        if (wrapAdapter != null && wrapAdapter.getOriginalAdapter() != null) {
            wrapAdapter.getOriginalAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        // A wrapper is made even for a null adapter; it then reports only the special rows.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        dataObserver.onChanged();
    }

    /**
     * Returns the caller's adapter, not the wrapper, so callers get back the object they passed to
     * setAdapter.
     */
    @Override
    public Adapter getAdapter() {
        return wrapAdapter != null ? wrapAdapter.getOriginalAdapter() : null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layout);
            // In a grid, special rows (refresh header, header views, footer) span the full row and
            // other rows take one span; the lookup reads wrapAdapter at call time, so it follows
            // later setAdapter calls.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isSpecial(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load more is checked only once scrolling stops, with a listener set, no load pending and
        // loading more enabled.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null && !isLoadingData && loadingMoreEnabled) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span; the largest one is used.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                // Any other layout manager must be a LinearLayoutManager or this cast fails; all
                // positions here are wrapper positions, including the special rows.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Triggers when rows are attached, the last visible position is the last wrapper row,
            // the wrapper holds more rows than are attached, no-more is off and the header state
            // is below STATE_REFRESHING. Example: 13 wrapper rows, 8 attached and last visible 12
            // give 12 >= 12 and 13 > 8, so onLoadMore runs.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && layoutManager.getItemCount() > layoutManager.getChildCount()
                    && !isNoMore && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                // Set before the listener is called, so a listener that calls loadMoreComplete
                // inside onLoadMore leaves the flag cleared.
                isLoadingData = true;
                footView.setState(LoadingMoreFooter.STATE_LOADING);
                loadingListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose ACTION_DOWN did not reach this method still gets a starting point from
        // its first event.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // isOnTop holds while the refresh header row is attached, that is while position 0
                // is laid out.
                if (isOnTop() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is showing and not yet refreshing, the event is kept from
                    // super so the list does not scroll under the pull.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            // Up, cancel and other actions end the gesture; if releaseAction reports the release
            // as a refresh, onRefresh is called.
            default:
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    if (refreshHeader.releaseAction()) {
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Expects at least one element.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
            if (wrapAdapter != null && emptyView != null) {
                // Rows that exist with no caller items: the refresh header, each header view and,
                // when enabled, the footer. With 2 headers and the footer, a count of 4 means the
                // caller adapter is empty, so the empty view replaces this view.
                int emptyCount = 1 + headerViews.size();
                if (loadingMoreEnabled) {
                    emptyCount++;
                }
                if (wrapAdapter.getItemCount() == emptyCount) {
                    emptyView.setVisibility(View.VISIBLE);
                    XRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    XRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Caller positions become wrapper positions by skipping the refresh header and the
            // header views: with 2 headers, caller position 0 is wrapper position 3.
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = wrapAdapter.getHeadersCount() + 1;
            wrapAdapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
        }
    }

    /**
     * Puts the refresh header, the header views and the footer around the caller's adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        Adapter getOriginalAdapter() {
            return adapter;
        }

        int getHeadersCount() {
            return headerViews.size();
        }

        /**
         * Header views occupy positions 1 to the header count; position 0 is the refresh header.
         */
        boolean isHeader(int position) {
            return position >= 1 && position < headerViews.size() + 1;
        }

        boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isSpecial(int position) {
            return isHeader(position) || isFooter(position) || isRefreshHeader(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - HEADER_INIT_INDEX));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Special rows hold fixed views and need no binding; the footer falls through, but its
            // adjusted position equals the caller's count, so it is skipped too.
            if (isHeader(position) || isRefreshHeader(position)) {
                return;
            }
            // With 2 headers, wrapper position 5 binds caller position 2.
            int adjPosition = position - (getHeadersCount() + 1);
            if (adapter != null && adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public int getItemCount() {
            // Refresh header plus header views plus the optional footer plus caller items: 2
            // headers, footer on and 5 items give 9.
            int count = getHeadersCount() + 1 + (loadingMoreEnabled ? 1 : 0);
            return adapter != null ? count + adapter.getItemCount() : count;
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                return HEADER_INIT_INDEX + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            int adjPosition = position - (getHeadersCount() + 1);
            if (adapter != null && adjPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            if (adapter != null && position >= getHeadersCount() + 1) {
                int adjPosition = position - (getHeadersCount() + 1);
                if (adjPosition < adapter.getItemCount()) {
                    return adapter.getItemId(adjPosition);
                }
            }
            // Special rows report -1, the value RecyclerView uses as NO_ID.
            return -1;
        }

        private class SimpleViewHolder extends ViewHolder {
            SimpleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * onRefresh follows a released pull or refresh(), onLoadMore the end being reached; the caller
     * answers with refreshComplete, or with loadMoreComplete or setNoMore.
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
