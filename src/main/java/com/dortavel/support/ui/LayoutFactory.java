package com.dortavel.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout inflater factory of the common base screens; it leaves every view to the inflater's
 * own creation (returns null).
 */
public class LayoutFactory implements LayoutInflater.Factory {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public View createView(Context context, String name, AttributeSet attrs) {
        return onCreateView(name, context, attrs);
    }

    /**
     * The views keep the attributes the inflater gave them; a null view is skipped.
     */
    public void applyAttributes(Context context, AttributeSet attrs, View view) {
    }
}
