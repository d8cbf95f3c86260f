/*
 * Makes the first child a header that scrolls away before the content below it. onMeasure records
 * the header height as maxY and measures the layout that much taller, so scrolling the whole
 * layout by up to maxY hides the header while the rest still fills the view. dispatchTouchEvent
 * uses the first move past touch slop to decide whether a gesture is vertical. It then scrolls the
 * layout up until the header is gone, or down while the current page's scrollable view is at its
 * top; other moves pass on to the children. On release a Scroller fling continues between minY and
 * maxY, stepped by computeScroll, and scrollTo clamps every position and reports it to the
 * OnScrollListener.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

/**
 * Vertical layout whose first child is a header above a pager: a swipe up first scrolls the header
 * away, then the current page's list scrolls; a swipe down brings the header back once that list
 * is at its top.
 */
public class HeaderViewPagerLayout extends LinearLayout {

    /**
     * The first child, found in onFinishInflate, or in onMeasure for children added in code.
     */
    private View headView;
    /**
     * The header's measured height, which is also the largest scrollY; it is zero until the first
     * measure.
     */
    private int maxY;
    private int minY = 0;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * verticalScroll can only be true once decided has been set by a move past touch slop; each
     * ACTION_DOWN resets both.
     */
    private boolean verticalScroll;
    private boolean decided;
    /**
     * The scroll position when a fling starts and at each fling step.
     */
    private int lastScrollerY;
    /**
     * The page whose scrollable view decides when a downward drag may bring the header back; while
     * it is null the header can come back at once.
     */
    private ScrollableFragment scrollableContainer;
    private OnScrollListener onScrollListener;

    public HeaderViewPagerLayout(Context context) {
        this(context, null);
    }

    public HeaderViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        // The slop and fling velocities come from the platform, already scaled for the screen
        // density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** A page that can scroll under the header. */
    public interface ScrollableFragment {
        View getScrollableView();
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        /** The scroll (drag, or the fling after it) has ended. */
        void onScrolled();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(ScrollableFragment scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    /** Whether the header is fully shown. */
    public boolean isAtTop() {
        return getScrollY() == minY;
    }

    /** Whether the header is fully scrolled away. */
    public boolean isStickied() {
        return getScrollY() == maxY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is looked up again here because children added after inflation never pass
        // through onFinishInflate.
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The header is measured with an unspecified height so it takes its full natural height,
        // which becomes maxY.
        measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
        maxY = headView.getMeasuredHeight();
        // The layout is made maxY taller than its given height. With a 1000 px parent and a 200 px
        // header it is 1200 px, so at scrollY 200 the header is out of view and 1000 px of the
        // layout still fill the visible area.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    /**
     * A missing page or missing view counts as being at its top, so the header can always come
     * back in that case.
     */
    private boolean isScrollableViewAtTop() {
        View view = scrollableContainer == null ? null : scrollableContainer.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            // For an AbsListView, "at its top" means the first visible row is the adapter's first
            // item and its top is not above the list's top padding. An empty list also counts as
            // at its top.
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (view instanceof RecyclerView || view instanceof ScrollView || view instanceof WebView) {
            // These view types report canScrollVertically(-1) as true while they can still scroll
            // up.
            return !view.canScrollVertically(-1);
        }
        // Any other view is judged by its own scrollY.
        return view.getScrollY() <= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is added, including ACTION_DOWN, so the velocity at release covers the whole
        // gesture.
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                lastY = currentY;
                decided = false;
                verticalScroll = false;
                // A new touch stops any running fling, so the finger takes over from the current
                // position.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(currentX - downX);
                    float dy = Math.abs(currentY - downY);
                    // The direction is fixed once per gesture by the first move past slop on
                    // either axis. Vertical wins only when dy is strictly larger, so a diagonal
                    // 10/10 move counts as horizontal.
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        verticalScroll = dy > dx;
                    }
                }
                // A positive deltaY means the finger moved up, which pushes the header away.
                float deltaY = lastY - currentY;
                lastY = currentY;
                // The layout scrolls itself when the finger moves up while the header is not fully
                // hidden, or moves down while the page's view is at its top and the header is not
                // fully shown. Otherwise the event reaches the children, so the list scrolls
                // instead.
                if (verticalScroll && (!isStickied() && deltaY > 0 || deltaY < 0 && isScrollableViewAtTop() && !isAtTop())) {
                    // Adding 0.5 before the cast rounds positive deltas, but negative ones are
                    // truncated toward zero: a -1.2 px move gives (int)(-0.7) = 0, so it scrolls
                    // by nothing.
                    scrollBy(0, (int) (deltaY + 0.5f));
                    invalidate();
                    // Returning true keeps this move from the children while the layout itself
                    // scrolls.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling starts only while the header is partly shown; at either end the gesture
                // finishes without one.
                if (verticalScroll && !isStickied() && !isAtTop()) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // The sign is flipped because a finger moving up gives a negative velocity,
                    // but the fling must raise scrollY.
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        lastScrollerY = getScrollY();
                        // The fling is bounded to minY..maxY, so it stops at the header's two end
                        // positions.
                        scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, minY, maxY);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                // With no fling running, the scroll has ended now; otherwise computeScroll reports
                // the end once the fling finishes.
                if (scroller.isFinished() && onScrollListener != null) {
                    onScrollListener.onScrolled();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called during drawing. Each step moves to the scroller's current position and
        // invalidates to request the next step.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            scrollTo(0, currY);
            lastScrollerY = currY;
            invalidate();
            if (scroller.isFinished() && onScrollListener != null) {
                onScrollListener.onScrolled();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether from a drag, a fling or an outside call, is clamped to minY..maxY
        // here and then reported with the clamped value.
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // The x argument is ignored, and the call goes through scrollTo so the clamp and the
        // report apply.
        scrollTo(0, getScrollY() + y);
    }
}
