/*
 * Remembers the first non-null drawable given for each side and reapplies them through
 * updateDrawables, leaving out the right one while the text length is 0. A ClearButtonWatcher is
 * attached at construction to react to text changes. A touch released within the rightmost two
 * drawable-widths of the view erases the text.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit box whose right drawable acts as a clear button and is hidden while the text is empty.
 */
public class CustomEditText extends EditText {

    /**
     * These fields have no initializers, so anything setCompoundDrawables stores while the
     * superclass constructor is still running is not reset afterwards.
     */
    private Rect bounds;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable topDrawable;
    private Drawable bottomDrawable;

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        updateDrawables();

        TextWatcher textWatcher = new ClearButtonWatcher(this);
        addTextChangedListener(textWatcher);
    }

    public void updateDrawables() {
        if (length() == 0) {
            // Passing null for the right side goes through the override below, which keeps the
            // stored rightDrawable because only empty fields are filled.
            setCompoundDrawables(leftDrawable, topDrawable, null, bottomDrawable);
        } else {
            setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // Each side is captured only once: later calls, including the null right side from
        // updateDrawables, never replace a stored drawable.
        if (leftDrawable == null) {
            leftDrawable = left;
        }
        if (topDrawable == null) {
            topDrawable = top;
        }
        if (rightDrawable == null) {
            rightDrawable = right;
        }
        if (bottomDrawable == null) {
            bottomDrawable = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            bounds = rightDrawable.getBounds();
            rightDrawable.getIntrinsicWidth();
            final int x = (int) event.getX();
            int width = bounds.width();
            // getRight() - getLeft() is the view's width, so the hit zone is its last two
            // drawable-widths. Example: width 600 and a 48-pixel drawable clear the text when x
            // exceeds 504.
            if (x > getRight() - width * 2 - getLeft()) {
                setText("");
                // Turning the release into a cancel keeps EditText's normal release handling, such
                // as cursor placement, from acting on the clear tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        leftDrawable = null;
        topDrawable = null;
        rightDrawable = null;
        bottomDrawable = null;
        bounds = null;
    }

}
