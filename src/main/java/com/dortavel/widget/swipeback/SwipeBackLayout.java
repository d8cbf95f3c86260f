/*
 * Wraps an activity's window content so it can be dragged off to the right. attachToActivity moves
 * the decor view's first child inside this layout and puts this layout into the decor in its
 * place. Until then contentView is null, so touches pass through and scrollToFinishActivity
 * finishes at once. A ViewDragHelper, fed from the touch methods, asks DragCallback which drags to
 * accept, where the content may go and where it settles. DragCallback stores the content's left
 * edge for onLayout, reports progress to the listeners and finishes the activity once the content
 * is fully off screen.
 */
package com.dortavel.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content; dragging it from the left edge past a third of the width, or
 * flinging it right, slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width that a release with no horizontal velocity must pass to finish; on a
     * 1080px-wide layout that is 324px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeBackListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enable = true;
    /**
     * Fraction of the width, from the left, in which a drag may begin; 0.1 of 1080px is 108px.
     */
    private float edgePercent = 0.1f;
    /**
     * Left edge of the dragged content in pixels, kept so that a relayout leaves the content where
     * the drag put it.
     */
    private int contentLeft;
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds the window content; it is moved as a whole, so the
        // activity's own views need no change.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    View getContentView() {
        return contentView;
    }

    void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    void setEdgeSizePercent(float percent) {
        this.edgePercent = percent;
    }

    void setSensitivity(Context context, float sensitivity) {
        float s = Math.max(0f, Math.min(1.0f, sensitivity));
        // Higher sensitivity lowers the fling threshold. At density 3, sensitivity 0.5 gives 3 ×
        // 100 × 2 = 600px/s, while a sensitivity of 0 is raised to 0.01 and gives 30000px/s.
        dragHelper.setMinVelocity(context.getResources().getDisplayMetrics().density * 100 * (1 / Math.max(s, 0.01f)));
    }

    void addListener(SwipeBackListener listener) {
        listeners.add(listener);
    }

    void removeListener(SwipeBackListener listener) {
        listeners.remove(listener);
    }

    void scrollToFinishActivity() {
        if (contentView == null) {
            activity.finish();
            return;
        }
        // Animates the content to the right edge; computeScroll keeps the animation running, and
        // onViewPositionChanged finishes the activity when the content arrives.
        dragHelper.smoothSlideViewTo(contentView, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        // A touch that starts to the right of the edge zone is never intercepted, so child views
        // keep it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() > getWidth() * edgePercent) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Only the content is laid out, shifted right by contentLeft.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // Runs one settle step per frame until ViewDragHelper reports that the content has
        // stopped.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be captured, and only when the touch began at the left edge;
            // listeners hear onSwipeStart when it is captured.
            boolean captured = child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (captured) {
                for (SwipeBackListener listener : listeners) {
                    listener.onSwipeStart();
                }
            }
            return captured;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range is what lets ViewDragHelper treat horizontal movement as a drag.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its own width: it cannot be dragged left of its
            // place or past the right edge.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            for (SwipeBackListener listener : listeners) {
                listener.onSwipe(scrollPercent, left);
            }
            invalidate();
            // Finishes once, with no exit animation, as soon as the content is fully off screen.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling slides the content out. A release at rest slides out only past
            // the threshold: on a 1000px layout, 350px gives 0.35 and finishes, while 250px
            // returns. A leftward fling always returns.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The idle state follows both a completed swipe and one that slid back, so listeners
            // get onSwipeEnd either way.
            if (state == ViewDragHelper.STATE_IDLE) {
                for (SwipeBackListener listener : listeners) {
                    listener.onSwipeEnd();
                }
            }
        }
    }
}
