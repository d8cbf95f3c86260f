/*
 * A ViewPager whose swiping can be switched off. While paging is disabled, both touch callbacks
 * return false and never pass the event to the pager, so swipes do not change pages; paging starts
 * enabled.
 */
package com.dortavel.dongcircle.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	 private boolean pagingEnabled = true;
	 
    public CustomViewPager(Context context) {
        super(context);
    }
 
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit keeps the event away from the pager entirely while paging is off, so
        // it receives no part of the gesture.
        return this.pagingEnabled && super.onTouchEvent(event);
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }
 
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
