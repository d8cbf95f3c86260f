/*
 * A ScrollView that takes over a gesture from its children once the finger has moved vertically
 * more than the system touch slop, so from then on vertical drags scroll this view. Smaller moves,
 * and every other action, fall through to the normal ScrollView interception.
 */
package com.dortavel.dongcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollviewForRecycle extends ScrollView{

	private int downX;
	private int downY;
	private int touchSlop;
	
	public ScrollviewForRecycle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public ScrollviewForRecycle(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                    // Later moves are measured from this down position; downX is stored, but only
                    // the vertical distance decides interception.
                    downX = (int) ev.getRawX();
                    downY = (int) ev.getRawY();
                    break;
            case MotionEvent.ACTION_MOVE:

                    int moveY = (int) ev.getRawY();
                    // With a slop of 8 px, a move from y=300 to y=309 is a 9 px distance, so the
                    // gesture is intercepted; a move to y=306 is not.
                    if (Math.abs(moveY - downY) > touchSlop) {
                            return true;
                    }
        }

		return super.onInterceptTouchEvent(ev);
	}
	
	

}
