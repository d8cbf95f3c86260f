/*
 * On each downward scroll change, checks whether the rendered page has reached its end and, if so,
 * calls the OnBottomListener, provided setBottomCheckEnabled(true) was called. screenHeight is a
 * static value filled from the default display by initWindowManager or initScreen.
 */
package com.dortavel.widget.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * The web view of the circle detail pages: tells an OnBottomListener when the page is scrolled to
 * its end (only while the bottom check is enabled).
 */
public class MyWebView extends WebView {

    /**
     * Shared by all instances; it stays zero until initWindowManager or initScreen runs.
     */
    static int screenHeight;

    private boolean bottomCheckEnabled;
    private OnBottomListener onBottomListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void initWindowManager(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }

    public static void initScreen(WindowManager windowManager) {
        initWindowManager(windowManager);
    }

    public void setBottomCheckEnabled(boolean enabled) {
        bottomCheckEnabled = enabled;
    }

    public void setOnBottomListener(OnBottomListener listener) {
        onBottomListener = listener;
    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    public boolean isAtBottom() {
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels: a content height of
        // 2000 at scale 1.5 gives 3000 px.
        float contentHeight = getContentHeight() * getScale();
        // The 1 px tolerance absorbs rounding. With 3000 px of content in an 800 px tall view, any
        // scrollY of 2199 or more counts as the bottom.
        return getScrollY() + getHeight() >= (int) Math.floor(contentHeight) - 1;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward changes (t > oldt) are checked, so scrolling back up from the end never
        // reports.
        if (bottomCheckEnabled && onBottomListener != null && t > oldt && isAtBottom()) {
            onBottomListener.onBottom();
        }
    }

    public interface OnBottomListener {
        void onBottom();
    }
}
