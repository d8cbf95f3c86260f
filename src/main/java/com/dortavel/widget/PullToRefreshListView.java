/*
 * ListView with pull-down refresh, where a header's height follows the finger, and pull-up
 * load-more, where a footer's bottom margin follows it. onTouchEvent resizes them on ACTION_MOVE;
 * any other action decides whether to start a refresh and animates them back through a Scroller
 * that computeScroll applies frame by frame. A load starts when scrolling goes idle with the last
 * row visible. refreshing and loadingMore stay set until finishRefresh or finishLoadMore, and
 * scroll callbacks are forwarded to the listener given to setOnScrollListener.
 */
package com.dortavel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dortavel.dongdongbroker.R;

/**
 * 类描述：下拉刷新 &上拉加载无限滚动ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 最后一次触摸点Y值
     */
    private float lastTouchY = -1.0f;

    /**
     * 首次触摸点Y值
     */
    private float downTouchY;

    /**
     * RefreshListener回调接口
     */
    private RefreshListener refreshListener;

    /**
     * List滚动监听
     */
    private OnScrollListener scrollListener;

    /**
     * 顶部是否启用下拉刷新
     */
    private boolean headerEnabled = true;

    /**
     * 底部是否启用上拉刷新
     */
    private boolean loadMoreEnabled;

    /**
     * 是否处于刷新状态
     */
    private boolean refreshing = false;

    /**
     * 是否处于加载状态
     */
    private boolean loadingMore;

    /**
     * 区分正在滑动Header，还是正在滑动Footer
     */
    private int scrollMode;

    /**
     * 滑动控制器
     */
    private Scroller scroller;

    /**
     * header view
     */
    private PullToRefreshHeader header;

    /**
     * footer view
     */
    public PullToRefreshFooter footer;

    /**
     * 是否添加了footer
     */
    private boolean footerAdded = false;

    /**
     * 总item数量
     */
    private int totalItemCount;

    /**
     * 上拉刷新是否锁定
     */
    private boolean footerLocked = false;

    /**
     * header内容布局
     */
    RelativeLayout headerContent;

    /**
     * 头部高度
     */
    int headerHeight;

    //ViewTreeObserver 的OnGlobalLayoutListener
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PullToRefreshGlobalLayoutListener(this);

    /**
     * Shared by every constructor. super.setOnScrollListener installs this view itself, because
     * the overridden setOnScrollListener only stores the caller's listener. The header is added
     * here, but the footer is added only at the first setAdapter.
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);

        header = new PullToRefreshHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.pulltorefresh_header_content);

        addHeaderView(header);

        footer = new PullToRefreshFooter(context);

        header.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        setScrollingCacheEnabled(false);
        setAnimationCacheEnabled(false);
    }

    public void removeLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            header.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * The footer is added once, before super.setAdapter, so swapping adapters later never adds it
     * a second time.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * 设置是否启用下拉刷新功能
     *
     * @param headerEnabled
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        // Disabling only hides the header content: the header still stretches when pulled, but no
        // state changes happen and no refresh starts.
        this.headerEnabled = headerEnabled;
        if (!this.headerEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否启用上拉加载更多
     *
     * @param loadMoreEnabled
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Enabling also clears loadingMore and returns the footer to state 0, so the next idle
        // scroll at the bottom can start a load; the footer click listener is attached only while
        // enabled.
        this.loadMoreEnabled = loadMoreEnabled;
        if (!this.loadMoreEnabled) {
            footer.collapseContent();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.expandContent();
            footer.setState(0);
            footer.setOnClickListener(new PullToRefreshClickListener(this));
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        // Clearing the flag before resetHeader makes the header collapse to 0 instead of holding
        // at headerHeight.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * 结束加载
     */
    public void finishLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setState(0);
            footer.setLoadComplete();
        }
    }

    /**
     * 通知头部滑动
     */
    private void notifyHeaderScroll() {
        // Only a listener that also implements HeaderScrollListener is told about header movement.
        if (scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) scrollListener).onHeaderScrolled(this);
        }
    }

    /**
     * delta is the drag already divided by 1.8, and is negative when pushing up; the cast drops
     * fractions. Example: height 100, headerHeight 120, delta 30 gives 130, so state 1. The state
     * stays unchanged while refreshing, and setSelection(0) keeps the list pinned to its top.
     */
    private void moveHeader(float delta) {
        header.setHeaderHeight((int) delta + header.getHeaderHeight());

        if (headerEnabled && !refreshing) {
            if (header.getHeaderHeight() > headerHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
        setSelection(0);
    }

    /**
     * Animates over 300 ms toward 0, or toward headerHeight during a refresh, where a header
     * already at or below headerHeight stays put. Example: refreshing, height 200, headerHeight
     * 120 gives a scroll of -80.
     */
    private void resetHeader() {
        int height = header.getHeaderHeight();
        if (height == 0) {
            return;
        }

        if (refreshing && height <= headerHeight) {
            return;
        }

        int finalHeight = 0;
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollMode = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 300);
        invalidate();
    }

    /**
     * Past 50 px of margin the footer enters state 1, otherwise state 0, unless loading is
     * disabled or already running. Example: margin 40 plus delta 15 gives 55, so state 1.
     */
    private void moveFooter(float delta) {
        int newHeight = footer.getBottomMargin() + (int) delta;

        if (loadMoreEnabled && !loadingMore) {
            if (newHeight > 50) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(newHeight);
    }

    /**
     * Slides the margin back to 0; scrollMode 1 routes computeScroll to the footer. Releasing
     * never starts a load by itself.
     */
    private void resetFooter() {
        int height = footer.getBottomMargin();
        if (height > 0) {
            scrollMode = 1;
            scroller.startScroll(0, height, 0, -height, 300);
            invalidate();
        }
    }

    /**
     * loadingMore is set before notifying, so the idle-scroll check cannot start a second load
     * while this one runs.
     */
    final void startLoadMore() {
        loadingMore = true;
        footer.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * -1 marks no gesture in progress, so whichever event arrives first seeds the reference
     * positions.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastTouchY == -1.0f) {
            lastTouchY = event.getRawY();
        }
        if (downTouchY == -1f) {
            downTouchY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                downTouchY = event.getRawY();
                break;
            // Raw screen Y is used, and a 90 px drag moves the header or footer 50 px. At the top
            // the header takes the drag while it is open or the finger moves down; at the bottom
            // the footer takes it while it is open or the finger moves up. footerLocked freezes
            // both.
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                if (getFirstVisiblePosition() == 0 && (header.getHeaderHeight() > 0 || deltaY > 0)) {
                    if (!footerLocked)
                        moveHeader(deltaY / 1.8f);
                    notifyHeaderScroll();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    if (!footerLocked)
                        moveFooter(-deltaY / 1.8f);
                }
                break;
            // UP, CANCEL and every other action end the gesture. A header pulled past headerHeight
            // starts the refresh before resetHeader, so it settles at headerHeight. The footer
            // resets only if the shared Scroller is idle, since starting it would replace the
            // header animation.
            default:
                lastTouchY = -1.0f;
                downTouchY = -1f;
                if (getFirstVisiblePosition() == 0) {
                    if (headerEnabled && !refreshing && header.getHeaderHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(2);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeader();
                    if (scroller.isFinished() && !footerLocked) {
                        resetFooter();
                    }
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (footerLocked)
                        break;
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each frame copies the Scroller's Y into the header height or footer margin, as chosen by
     * scrollMode, and requests another frame until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                header.setHeaderHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyHeaderScroll();
        }
        super.computeScroll();
    }

    /**
     * Only stored, because this view must remain the list's real scroll listener;
     * onScrollStateChanged and onScroll forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (loadMoreEnabled && !loadingMore) {
                        startLoadMore();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The count includes the header and footer rows, so totalItemCount - 1 is the footer's
        // position, which the touch and idle checks compare against.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The following methods are alternate names that forward unchanged to the setters and finish
     * methods above.
     */
    public void setmListViewListener(RefreshListener refreshListener) {
        setRefreshListener(refreshListener);
    }

    public void setPullLoadEnable(boolean enable) {
        setLoadMoreEnabled(enable);
    }

    public void setPullRefreshEnable(boolean enable) {
        setHeaderEnabled(enable);
    }

    public void setFootViewProhibitFlg(boolean prohibit) {
        setFooterLocked(prohibit);
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void stopLoadMore() {
        finishLoadMore();
    }

    /**
     * Ends both a running refresh and a running load.
     */
    public void stopLoading() {
        finishRefresh();
        finishLoadMore();
    }

    /**
     * Every onRefresh or onLoadMore must be followed by the matching finish call; otherwise the
     * flag stays set and blocks further refreshes or loads.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Passed to setOnScrollListener, it also receives onHeaderScrolled on each drag step at the
     * top and on every Scroller frame, header or footer.
     */
    public interface HeaderScrollListener extends OnScrollListener {
        void onHeaderScrolled(View listView);
    }

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置上拉刷新是否锁定
     *
     * @param isLocked      是否锁定上拉刷新
     */
    public void setFooterLocked(boolean isLocked) {
        // While locked, drags move neither the header nor the footer and release skips the footer
        // reset, but a refresh can still start.
        this.footerLocked = isLocked;
    }

    /**
     * A listener passed while refreshing or loading is ignored, and any earlier listener stays in
     * place.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (!refreshing && !loadingMore) {
            super.setOnItemClickListener(listener);
        }
    }

}
