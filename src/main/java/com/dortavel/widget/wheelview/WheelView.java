/*
 * Draws a vertical wheel of adapter item views, with the current item centred between two grey
 * lines. buildItems fills an off-screen vertical LinearLayout with the views for the items around
 * currentItem, using blank spacers for slots outside a non-cyclic range. layoutItems measures that
 * layout and takes itemHeight from the first real item, and onDraw translates it so the current
 * item sits in the middle, shifted by scrollingOffset. Drags feed pixel deltas to doScroll; flings
 * and animated selections run a Scroller whose steps scrollRunnable feeds to doScroll. justify
 * ends each scroll by sliding the offset back to 0. Changing listeners hear every change of
 * currentItem, and scrolling listeners hear one start and one end per scroll.
 */
package com.dortavel.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dortavel.widget.wheelview.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view: shows the adapter's items around the current one, scrolls and flings
 * vertically, and settles on the item nearest to its middle.
 */
public class WheelView extends View {

    /** Default count of visible items */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /**
     * Milliseconds for the slide that recentres the current item.
     */
    private static final int JUSTIFY_DURATION = 200;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Pixel height of one row. It stays 0 until a real item has been measured, and the scroll
     * arithmetic in doScroll does nothing while it is 0.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    private WheelViewAdapter viewAdapter;

    // Items layout, drawn by onDraw, and the index of its first child
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the layout's first row, which may be negative or past the end; onDraw uses
     * it to locate the current row.
     */
    private int firstItem;
    /**
     * Views the adapter returned in the last build, offered back to it through poll; spacer views
     * never go in here.
     */
    private final LinkedList<View> recycledItems = new LinkedList<View>();

    // Scrolling
    private int scrollingOffset;
    /**
     * True from the first scroll step until justify reports the end.
     */
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    /**
     * Scroller Y already applied, so each runnable step passes on only the new distance.
     */
    private int lastScrollY;
    /**
     * Y of the last touch point whose movement has been applied.
     */
    private float lastTouchedY;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;

    private final Paint linePaint = new Paint();

    // Listeners
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the recycled views and the scroll offset; the next draw rebuilds the rows from
            // the adapter.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            // Drops every cached view and the scroll offset, so no old view is handed back to the
            // adapter.
            invalidateWheel(true);
        }
    };

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each step applies the distance moved since the previous step, then reposts itself
            // until the scroller is done.
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                int delta = currY - lastScrollY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Non-cyclic wheels stop flinging at either end.
                if (!isCyclic && (currentItem == 0 && scrollingOffset > 0 && scroller.getFinalY() > currY
                        || currentItem == getItemsCount() - 1 && scrollingOffset < 0 && scroller.getFinalY() < currY)) {
                    // Stops only when the scroll is still heading further past the end; a scroll
                    // back toward the items keeps running.
                    scroller.forceFinished(true);
                }
                if (!scroller.isFinished()) {
                    post(this);
                    return;
                }
            }
            // Runs once the scroller has finished, naturally or forced, to recentre and end the
            // scroll.
            justify();
        }
    };

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Velocity in px/s below which a release does not count as a fling.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // Read on the next measure and build; nothing is relaid out here.
        visibleItems = count;
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Clears the cached views made by the old adapter; currentItem is left as it was.
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item; on a cyclic wheel an index out of range wraps around, otherwise it
     * is ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no items, any index is ignored.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Cyclic wrap: with 12 items, -1 becomes 11 and 25 becomes 1.
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // An animated change scrolls the distance instead of jumping. Going from 2 to 5 with
            // 40px rows scrolls -120px over 400ms, and doScroll moves currentItem one row at a
            // time on the way. Before the first measure, while itemHeight is 0, it jumps instead.
            if (animated && itemHeight > 0) {
                int itemsToScroll = index - currentItem;
                scroller.forceFinished(true);
                // The scroll starts at Y 0, so lastScrollY is reset to match.
                lastScrollY = 0;
                scroller.startScroll(0, 0, 0, -itemsToScroll * itemHeight, 400);
                startScrolling();
                post(scrollRunnable);
            } else {
                // A direct jump resets the offset; doScroll saves the offset and restores it
                // around this call.
                scrollingOffset = 0;
                int old = currentItem;
                currentItem = index;
                notifyChangingListeners(old, currentItem);
                invalidate();
            }
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            // Clears the recycled views, the laid-out rows and the offset; without clearCaches,
            // only a new measure and draw are requested.
            recycledItems.clear();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Fills the items layout with the views of the items around the current one, reusing the
     * views it held before.
     */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Only untagged views came from the adapter, so spacers are dropped instead of being
            // offered back.
            if (child.getTag() == null) {
                recycledItems.add(child);
            }
        }
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Rows built on each side of the current item. With 5 visible items this is 3, so rows
        // current-3 to current+3 (7 in all) are built: one more on each side than is shown, for
        // rows that are partly visible during a scroll.
        int half = visibleItems / 2 + 1;
        // Extra rows cover a large offset: an offset of 90 with 40px rows adds 2 on each side,
        // making 11 rows in all.
        int extra = itemHeight > 0 ? Math.abs(scrollingOffset) / itemHeight : 0;
        firstItem = currentItem - half - extra;
        int lastItem = currentItem + half + extra;
        for (int i = firstItem; i <= lastItem; i++) {
            View view = null;
            if (isCyclic || (i >= 0 && i < count)) {
                // Folds any row index into range, negatives included: -2 with 12 items gives 10.
                // On a non-cyclic wheel, i is already in range here.
                int index = ((i % count) + count) % count;
                // Passes the next recycled view, or null when none remain.
                view = viewAdapter.getItem(index, recycledItems.poll(), itemsLayout);
            }
            // Slots outside a non-cyclic range, and null results from the adapter, become tagged
            // blank rows one item high, so rows stay aligned with their indexes.
            if (view == null) {
                view = new View(getContext());
                view.setTag(Boolean.TRUE);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(itemHeight, 1)));
            }
            itemsLayout.addView(view);
        }
    }

    private void layoutItems(int width) {
        buildItems();
        // A width of 0 lets the rows take their own width, and the height is unbounded so the
        // layout stacks every row at full height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Row height comes from the first adapter view with a positive height; spacers are
            // skipped because they only copy the old value.
            if (child.getTag() == null && child.getMeasuredHeight() > 0) {
                itemHeight = child.getMeasuredHeight();
                break;
            }
        }
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Items are built and measured first, because both the wrap width and the height come from
        // them.
        layoutItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unless the height is fixed, it shows visibleItems rows: 40px rows and 5 items give
        // 200px.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        // Rows are rebuilt on every draw, so the set of built rows follows currentItem and
        // scrollingOffset.
        layoutItems(getWidth());
        canvas.save();
        // The current item's top edge sits where the middle row starts.
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        // Example: currentItem 10, firstItem 7, 40px rows and a 200px view give top = 120 + (40 -
        // 200) / 2 = 40. The current row then lands at 80..120, centred on 100, and
        // scrollingOffset shifts the whole stack from there.
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        int half = itemHeight / 2;
        // Guide lines one row apart around the centre, framing the selected row.
        canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Touches are consumed even when the wheel is disabled or empty, so they do not reach
            // the views behind it.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A new touch stops any fling or recentring already in progress.
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Whole pixels since the last applied point. Movements under 1px accumulate until
                // they add up, because lastTouchedY moves only when dy is non-zero.
                int dy = (int) (event.getY() - lastTouchedY);
                if (dy != 0) {
                    startScrolling();
                    doScroll(dy);
                    lastTouchedY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the first pointer lifts, tracking moves to the second pointer so the next
                // move does not jump.
                if (event.getActionIndex() == 0) {
                    lastTouchedY = event.getY(1);
                }
                break;
            // Up, cancel and any other action end the gesture, and the velocity in px/s decides
            // between a fling and recentring.
            default:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    lastScrollY = 0;
                    // A fling with no practical bounds; scrollRunnable stops it at the ends of a
                    // non-cyclic wheel.
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                    startScrolling();
                    post(scrollRunnable);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        // The start is reported once per scroll; justify clears the flag.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * Moves the items by delta pixels; once an item is scrolled past half its height the next
     * one becomes current.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        if (itemHeight == 0) {
            return;
        }
        // Whole rows scrolled past, and the item that would now be centred: an offset of 30 with
        // 40px rows and current item 5 gives count 0 and pos 5.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = getItemsCount();

        int fixPos = scrollingOffset % itemHeight;
        // A remainder of at most half a row does not change the item; here 30 is more than 20, so
        // it is kept.
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            // A remainder past half a row, in either direction, moves one more item, then pos is
            // wrapped into range.
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // Non-cyclic: past either end, the item is held at 0 or at the last index, and count
            // is set so the remaining distance stays in the offset. Otherwise a remainder over
            // half a row moves one item: current 5 with remainder 30 gives pos 4 and count 1.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // setCurrentItem zeroes scrollingOffset, so the value is saved first.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        // Removes the rows now accounted for by currentItem: 30 - 1 × 40 = -10, so the new current
        // item sits 10px above centre.
        scrollingOffset = offset - count * itemHeight;
        // An offset beyond the view height is folded back: a height of 200 and an offset of 450
        // give 450 % 200 + 200 = 250.
        if (getHeight() > 0 && scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Slides the current item back to the middle and ends the scroll.
     */
    private void justify() {
        // While an offset remains and no scroll is running, animate it back to 0; scrollRunnable
        // calls justify again when that finishes.
        if (scrollingOffset != 0 && scroller.isFinished()) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            post(scrollRunnable);
            return;
        }
        // At rest, end the scroll once and tell the listeners.
        if (scrollingOffset == 0 && isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
            invalidate();
        }
    }
}
