/*
 * Holds one activity's swipe-back settings and its SwipeBackLayout. onCreate makes the window
 * background transparent so the previous activity shows behind the dragged content. It then
 * creates the layout and registers a listener that shifts the previous page's content in step with
 * the swipe. onPostCreate wraps the activity's views. Setters that forward to the layout need
 * onCreate to have run first, while the relate settings are only stored and read on each swipe.
 */
package com.dortavel.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipe-back settings of one activity; onPostCreate puts its content into a SwipeBackLayout.
 */
public class SwipeBackPage {

    Activity activity;
    private boolean enable = true;
    private boolean relateEnable = false;
    /**
     * How far left, in pixels, the previous page's content starts when relate is on.
     */
    private int relateOffset = 500;
    private SwipeBackLayout swipeBackLayout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    void onCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeBackLayout.addListener(new SwipeBackListener() {
            @Override
            public void onSwipe(float swipeBackFraction, int swipeBackDistance) {
                SwipeBackPage prePage = SwipeBackHelper.getPrePage(SwipeBackPage.this);
                if (relateEnable && prePage != null && prePage.swipeBackLayout != null) {
                    View content = prePage.swipeBackLayout.getContentView();
                    if (content != null) {
                        // With offset 500, fraction 0 puts the previous content at -460 and
                        // fraction 0.5 at -210. From 0.92 upward the +40 brings the sum to 0 or
                        // above, so it is held at 0.
                        content.setX(Math.min(-relateOffset * Math.max(1 - swipeBackFraction, 0) + 40, 0));
                    }
                }
            }

            @Override
            public void onSwipeStart() {
            }

            @Override
            public void onSwipeEnd() {
                // Resets the previous content to x = 0 after every swipe, whether relate is on or
                // not.
                SwipeBackPage prePage = SwipeBackHelper.getPrePage(SwipeBackPage.this);
                if (prePage != null && prePage.swipeBackLayout != null && prePage.swipeBackLayout.getContentView() != null) {
                    prePage.swipeBackLayout.getContentView().setX(0);
                }
            }
        });
    }

    void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        // Stored for isEnable as well as passed on to the layout.
        this.enable = enable;
        swipeBackLayout.setEnableGesture(enable);
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        swipeBackLayout.setEdgeSizePercent(swipeEdgePercent);
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeBackLayout.setSensitivity(activity, sensitivity);
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeBackListener listener) {
        swipeBackLayout.addListener(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeBackListener listener) {
        swipeBackLayout.removeListener(listener);
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
