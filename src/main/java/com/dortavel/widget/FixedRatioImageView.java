/*
 * An image view whose measured height follows its width through an aspect ratio read from the
 * FixedRatioImageView styleable. The ratio is width divided by height. When it is zero or
 * negative, the parent's height spec is used unchanged.
 */
package com.dortavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.dongdongbroker.R;

public class FixedRatioImageView extends AppCompatImageView {
    /**
     * Width over height; stays 0 when the attribute is absent, which turns the fixed-ratio sizing
     * off.
     */
    private float aspectRatio;

    public FixedRatioImageView(Context context) {
        this(context, null);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
            aspectRatio = typedArray.getFloat(0, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Given the desired width, set the height of the view so that it matches the aspect ratio
        int previousWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        // Example: width 300 and ratio 1.5 give round(300 × 0.6667) = 200, forced as an EXACTLY
        // height. An UNSPECIFIED width spec can report size 0, which would give height 0.
        if (aspectRatio > 0) {
            int newHeight = Math.round(previousWidth * (1 / aspectRatio));
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
