/*
 * A TextView that reads an integer font type from index 0 of the fonttextview styleable and passes
 * it to applyFontType. The single-argument constructor reads nothing, so fontType stays 0.
 * fontWeight and fontFlags keep their initial values, because nothing in this class assigns them.
 */
package com.dortavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class FontTextView extends TextView {
    int fontWeight = 1000;
    private int fontType = 0;
    private int fontFlags = 0;

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array is recycled right after the one value is read, before applyFontType runs.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.fonttextview);
        fontType = array.getInt(0, 0);
        array.recycle();
        applyFontType();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.fonttextview);
        fontType = array.getInt(0, 0);
        array.recycle();
        applyFontType();
    }

    // the font type is read, but no typeface is applied for it
    private void applyFontType() {
        // Any value other than 0 or 1 also falls out of the switch with no effect.
        switch (fontType) {
            case 0:
            case 1:
                break;
        }
    }

}
