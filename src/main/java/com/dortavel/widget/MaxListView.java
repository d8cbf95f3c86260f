/*
 * ListView that caps its measured height at a settable pixel value.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置最大高度的listview
 */
public class MaxListView extends ListView {

    private int maxHeight;

    /**
     * Takes effect at the next measure pass; this setter requests no layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public MaxListView(Context context) {
        super(context);

    }

    public MaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = heightMeasureSpec;

        // maxHeight starts at 0, which passes > -1, so until a positive value is set the list is
        // measured AT_MOST 0 pixels; a negative value keeps the parent's spec.
        if (maxHeight > -1) {
            measureHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, measureHeight);
    }

}
