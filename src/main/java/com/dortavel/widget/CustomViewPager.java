/*
 * A ViewPager whose paging can be switched off. While scrollEnabled is false both touch hooks
 * return false, so the pager neither intercepts touches from its pages nor consumes swipes, and
 * events reach the child views and parents as usual.
 */
package com.dortavel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit skips super.onTouchEvent entirely while paging is disabled, so the
        // pager's drag handling sees none of those events.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
