/*
 * Turns the WebView's touch drags into nested scrolling through NestedScrollingChildHelper.
 * ACTION_DOWN starts a vertical nested scroll. On each move the delta is first offered to the
 * parent, the WebView scrolls by what is left, and the part the page could not scroll is then
 * offered to the parent; any other action ends the nested scroll. The WebView receives a copy of
 * each event shifted by nestedOffsetY, the total distance the parent has moved the view, so its
 * own tracking stays consistent while the view moves on screen. The interface methods all delegate
 * to the helper.
 */
package com.dortavel.widget.circle;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling, so a scrolling parent (for example a
 * CoordinatorLayout with a collapsing header) moves together with the page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Out-arrays filled by the helper: scrollOffset is how far this view moved in its window
     * during the last dispatch, and scrollConsumed is how much the parent took. Index 1 holds the
     * vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * The y of the previous move in view coordinates, corrected for movement caused by the parent.
     */
    private int lastY;
    /**
     * The sum of window offsets during the current gesture, reset on each ACTION_DOWN.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        // Passing the platform web view style keeps the default WebView look when no style is
        // given.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Enabled at construction, so a nested-scrolling parent receives the dispatches without
        // further setup.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy is changed and passed on so the caller's event stays untouched; the copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        // This undoes the parent's movement of the view. After the parent moves the view up 30 px,
        // nestedOffsetY is -30, so a touch reported at 130 is handed on as 100, where it was
        // before the move.
        event.offsetLocation(0, nestedOffsetY);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved up, which scrolls toward the page's
                // end.
                int deltaY = lastY - eventY;
                // The parent consumes its part of the move first; the page scrolls by the rest.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    // The movement the parent caused is also removed from the event the WebView
                    // sees.
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // lastY is kept in pre-move coordinates, so the next delta does not count the
                // view's own shift as finger movement.
                lastY = eventY - scrollOffset[1];
                int oldY = getScrollY();
                handled = super.onTouchEvent(event);
                // The WebView's actual scroll is measured around its own handling, and the rest of
                // deltaY is offered to the parent as unconsumed: a 40 px delta with 25 px scrolled
                // leaves 15.
                int scrolledY = getScrollY() - oldY;
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    lastY -= scrollOffset[1];
                    nestedOffsetY += scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                handled = super.onTouchEvent(event);
                lastY = eventY;
                // lastY is set before the nested scroll starts, so the first move measures from
                // the down position.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                handled = super.onTouchEvent(event);
                // Every other action, including up, cancel and extra pointers, ends the nested
                // scroll.
                stopNestedScroll();
                break;
        }
        event.recycle();
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
