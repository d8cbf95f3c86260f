package com.dortavel.nimim.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The chat's message list: it tells its TouchListener when the user starts touching it, so the
 * screen can put the keyboard and the panels away.
 */
public class MessageListView extends AutoRefreshListView {

    public interface TouchListener {
        void onRefreshRequested();
    }

    private TouchListener touchListener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onRefreshRequested();
        }
        return super.onTouchEvent(event);
    }
}
