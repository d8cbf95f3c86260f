package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image under ClipView: it cuts out the square ClipView outlines, 100 pixels in from each
 * side, centred.
 */
public class ClipImageView extends ClipImageView2 {

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int clipWidth(float viewWidth) {
        return (int) viewWidth - 100 * 2;
    }

    @Override
    protected int clipHeight(int clipWidth) {
        return clipWidth;
    }
}
