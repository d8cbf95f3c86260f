/*
 * Header view laid over a RecyclerView that follows the list's scroll rather than being one of its
 * items. HeaderItemDecoration reserves the header's size before the first items. onLayout passes
 * the size, including margins, to that decoration. updateHeaderPosition translates the header from
 * the scroll position and hides it once position 0 leaves the screen. Touches the header
 * intercepts are replayed on the RecyclerView, shifted by how far the header moved since the drag
 * began.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 类描述：在支持滚动的RecyclerView可视区域内显示带黏性的RecyclerView Header
 */
public class RecyclerViewHeader extends RelativeLayout {
    private boolean vertical;
    private ScrollHelper scrollHelper;
    private LayoutManagerHelper layoutManagerHelper;
    private boolean interceptEnabled;
    private boolean intercepting;
    private int touchStartOffset;
    private int savedVisibility = VISIBLE;
    private boolean hiddenByScroll = false;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The header is hidden only when items exist and position 0 is off screen. The hide goes
     * through super.setVisibility so the caller's savedVisibility returns when position 0 does.
     */
    private void updateHeaderPosition() {
        hiddenByScroll = scrollHelper.hasItems() && !layoutManagerHelper.isFirstItemVisible();
        super.setVisibility(hiddenByScroll ? INVISIBLE : savedVisibility);

        if (!hiddenByScroll) {
            final int offset = computeTranslation();
            if (vertical) {
                setTranslationY(offset);
            } else {
                setTranslationX(offset);
            }
        }
    }

    /**
     * The range term is 0 unless the layout is reversed, so normally the result is -offset: offset
     * 40 gives -40. When reversed, content 1500, view 1000 and offset 100 give 500 - 100 = 400.
     */
    private int computeTranslation() {
        int scrollOffset = scrollHelper.getScrollOffset(vertical);
        int scrollRange = layoutManagerHelper.hasScrollableContent() ? scrollHelper.getScrollRange(vertical) : 0;
        return scrollRange - scrollOffset;
    }

    /**
     * Records the caller's choice but applies it only while scrolling isn't hiding the header.
     */
    @Override
    public final void setVisibility(int visibility) {
        savedVisibility = visibility;
        if (!hiddenByScroll) {
            super.setVisibility(savedVisibility);
        }
    }

    /**
     * Reports the caller's value even while the header is scrolled away.
     */
    @Override
    public final int getVisibility() {
        return savedVisibility;
    }

    /**
     * Example: height 120 with top and bottom margins of 8 gives a vertical offset of 136; margins
     * count only with MarginLayoutParams.
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            if (interceptEnabled) {
                int marginHeight = 0;
                int marginWidth = 0;

                if (getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams marginParams = (MarginLayoutParams) getLayoutParams();
                    marginHeight = marginParams.topMargin + marginParams.bottomMargin;
                    marginWidth = marginParams.leftMargin + marginParams.rightMargin;
                }

                scrollHelper.updateHeaderOffsets(getHeight() + marginHeight, getWidth() + marginWidth);
                updateHeaderPosition();
            }
        }
    }

    /**
     * The RecyclerView's own intercept logic decides whether this is a scroll. The claiming MOVE
     * records the current translation, which then stays fixed for the rest of the gesture, since
     * intercept is no longer consulted after it returns true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        intercepting = interceptEnabled && scrollHelper.interceptTouch(ev);
        if (intercepting && ev.getAction() == MotionEvent.ACTION_MOVE) {
            touchStartOffset = computeTranslation();
        }
        return intercepting || super.onInterceptTouchEvent(ev);
    }

    /**
     * Shifts the event by how far the header has moved since the drag was claimed. Example
     * vertical: reference -40, current -70 gives dy 30, and y is lowered by 30.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (intercepting) {
            final int dy = vertical ? touchStartOffset - computeTranslation() : 0;
            final int dx = vertical ? 0 : touchStartOffset - computeTranslation();

            MotionEvent fakeEv = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                    ev.getAction(), ev.getX() - dx, ev.getY() - dy, ev.getMetaState());
            // The exception is caught, so the obtained event is always recycled.
            try {
                scrollHelper.dispatchTouch(fakeEv);
            } catch (Exception e){
                e.printStackTrace();
            }

            fakeEv.recycle();
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Wraps the paired RecyclerView and the decoration that reserves the header's space.
     */
    static class ScrollHelper {
        private RecyclerView recyclerView;
        private RecyclerViewHeader.HeaderItemDecoration headerDecoration;

        /**
         * Does nothing without a decoration; the refresh is posted to the RecyclerView's queue
         * instead of running inside this layout call.
         */
        public final void updateHeaderOffsets(int height, int width) {
            if (this.headerDecoration != null) {
                this.headerDecoration.setVerticalOffset(height);
                this.headerDecoration.setHorizontalOffset(width);
                this.recyclerView.post(new HeaderRefreshRunnable(this));
            }
        }

        /**
         * RecyclerView rejects invalidateItemDecorations during a layout pass, so it is skipped
         * then.
         */
        final void relayoutIfIdle() {
            if (!this.recyclerView.isComputingLayout()) {
                this.recyclerView.invalidateItemDecorations();
            }
        }

        public final int getScrollOffset(boolean vertical) {
            return vertical ? this.recyclerView.computeVerticalScrollOffset() : this.recyclerView.computeHorizontalScrollOffset();
        }

        /**
         * Content extent minus the visible size, which is 0 or less when the content fits.
         */
        public final int getScrollRange(boolean vertical) {
            return vertical ? this.recyclerView.computeVerticalScrollRange() - this.recyclerView.getHeight() : this.recyclerView.computeHorizontalScrollRange() - this.recyclerView.getWidth();
        }

        /**
         * False for a missing adapter or zero items.
         */
        public final boolean hasItems() {
            return this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter().getItemCount() != 0;
        }

        public boolean interceptTouch(MotionEvent ev) {
            return this.recyclerView.onInterceptTouchEvent(ev);
        }

        public boolean dispatchTouch(MotionEvent ev) {
            return this.recyclerView.onTouchEvent(ev);
        }
    }

    /**
     * The linear manager takes precedence; with neither set, position 0 counts as not visible and
     * the layout as not reversed.
     */
    private static class LayoutManagerHelper {
        private LinearLayoutManager linearLayoutManager;
        private GridLayoutManager gridLayoutManager;

        public final boolean isFirstItemVisible() {
            if (this.linearLayoutManager != null) {
                return this.linearLayoutManager.findFirstVisibleItemPosition() == 0;
            } else {
                return this.gridLayoutManager != null ? this.gridLayoutManager.findFirstVisibleItemPosition() == 0 : false;
            }
        }

        /**
         * Returns the reverse-layout flag, which callers use to pick range-based translation and
         * bottom or right offsets.
         */
        public final boolean hasScrollableContent() {
            if (this.linearLayoutManager != null) {
                return this.linearLayoutManager.getReverseLayout();
            } else {
                return this.gridLayoutManager != null ? this.gridLayoutManager.getReverseLayout() : false;
            }
        }
    }

    /**
     * Gives each of the first headerItemCount positions the header's size as space: top when
     * vertical, left when horizontal, or bottom and right when the layout is reversed. With
     * headerItemCount 2 and offset 136, positions 0 and 1 each get 136.
     */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {
        private int headerItemCount;
        private int horizontalOffset;
        private int verticalOffset;
        RecyclerViewHeader header;

        public void setHorizontalOffset(int offset) {
            this.horizontalOffset = offset;
        }

        public void setVerticalOffset(int offset) {
            this.verticalOffset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            boolean isHeaderView = position < this.headerItemCount;
            int top = isHeaderView && this.header.vertical ? this.verticalOffset : 0;
            int left = isHeaderView && !this.header.vertical ? this.horizontalOffset : 0;
            if (this.header.layoutManagerHelper.hasScrollableContent()) {
                outRect.bottom = top;
                outRect.right = left;
            } else {
                outRect.top = top;
                outRect.left = left;
            }
        }
    }
}
