package com.dortavel.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base class drops rapid repeat taps before the view reaches onViewClick.
 */
class HouseRequireViewClick1 extends DebouncingOnClickListener {
    final HouseRequireFragment_ViewBinding binding;
    final HouseRequireFragment fragment;

    HouseRequireViewClick1(HouseRequireFragment_ViewBinding var1, HouseRequireFragment var2) {
        this.binding = var1;
        this.fragment = var2;
    }

    public void doClick(View var1) {
        this.fragment.onViewClick(var1);
    }
}
