/*
 * A GridView that measures tall enough to show all its rows instead of scrolling. It does this by
 * replacing the parent's height spec with a very large AT_MOST limit.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HeightBasedGridView extends GridView {
    public HeightBasedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeightBasedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightBasedGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30-bit size
        // field, since the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
