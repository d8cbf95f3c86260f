package com.dortavel.dongcircle.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list of circle posts placed inside a scrolling page: the page scrolls, the list itself
 * does not.
 */
public class DongCircleLayoutManager extends LinearLayoutManager {

    public DongCircleLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
