/*
 * A ViewPager meant to sit inside another scrolling parent: it intercepts every touch event so all
 * gestures reach its own onTouchEvent, which decides per gesture whether the parent may take over.
 * Horizontal drags stay with this pager except past its first or last page, vertical drags go to
 * the parent, and a press released within 10 pixels of where it started is reported to the
 * OnSingleTouchListener as a tap.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    /**
     * Position of the last ACTION_DOWN; the drag and tap checks measure against it.
     */
    PointF downPoint=new PointF();
    PointF currentPoint=new PointF();
    OnSingleTouchListener listener;
    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every event, so views inside the pages receive no touches; taps
        // are reported through the listener instead.
        return true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchEventConsumedByMe=true;
        currentPoint.x=ev.getX();
        currentPoint.y=ev.getY();
        //当手指按下的时候
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            //触发ViewPager的View事件时，请求父控件不执行Touch事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // 当手指移动的时候
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int distanceX = (int) (currentPoint.x - downPoint.x);
            int distanceY = (int) (currentPoint.y - downPoint.y);
            // Requires an adapter to be set before the first drag.
            final int adapterCount = this.getAdapter().getCount();
            final int currentItem = this.getCurrentItem();
            //如果X轴位移大于Y轴，手指左右滑动
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                //表示手指向右滑动
                if (distanceX > 0 && currentItem == 0) {
                    // Swiping right on the first page or left on the last has nowhere to go here,
                    // so the parent is allowed to intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                //表示手指向左滑动
                else if (distanceX < 0 && currentItem == (adapterCount - 1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                //其他情况由ViewPager自己处理
                else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (Math.abs(distanceX) < Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }

        }

        //手指抬起时，down和up的点距离很近，则认为是点击事件
        if (ev.getAction() == MotionEvent.ACTION_UP && downPoint.x <=currentPoint.x+10&& downPoint.x >=currentPoint.x-10&& downPoint.y <=currentPoint.y+10&& downPoint.y >=currentPoint.y-10) {
            // Example: down at (100, 50) and up at (108, 45) lies within 10 pixels on both axes,
            // so it counts as a tap; that UP never reaches ViewPager and the method returns true.
            notifySingleTouch();
        }else{
            //表示事件取消
            if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            touchEventConsumedByMe=super.onTouchEvent(ev);
        }
        return touchEventConsumedByMe;
    }
    public void notifySingleTouch() {
        if (listener!=null){
            listener.onSingleTouch();
        }
    }
    public void setOnSingleTouchListener(OnSingleTouchListener l) {
        listener = l;
    }


    public interface OnSingleTouchListener {
        public void onSingleTouch();
    }
}
