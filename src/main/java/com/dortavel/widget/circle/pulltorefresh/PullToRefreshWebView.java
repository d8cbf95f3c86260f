/*
 * Gives PullToRefreshBase its content view and answers both of its readiness checks from that
 * view's scroll position.
 */
package com.dortavel.widget.circle.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.dortavel.widget.circle.MyWebView;

/**
 * Pull-to-refresh around a MyWebView: pulling starts at the page's top and ends at its bottom.
 */
public class PullToRefreshWebView extends PullToRefreshBase<MyWebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyWebView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not handed to the web view, so it is built from the context alone and
        // attributes written in XML do not reach it.
        return new MyWebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return getRefreshableView().isAtBottom();
    }
}
