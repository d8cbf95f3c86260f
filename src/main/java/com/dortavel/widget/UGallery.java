/*
 * Gallery that turns every fling into a single D-pad key press, so a swipe moves the selection one
 * item instead of flinging across several.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class UGallery extends Gallery {


    public UGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean	onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        // A finger ending to the right of where it started maps to DPAD_LEFT; an equal or smaller
        // X maps to DPAD_RIGHT.
        if(isScrollingRight(e1, e2)){ //Check if scrolling left
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else{ //Otherwise scrolling right
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return(true);
    }

    private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }
}
