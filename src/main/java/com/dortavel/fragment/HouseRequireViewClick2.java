/*
 * Debouncing click listener passing the clicked view to HouseRequireFragment.onViewClick, so rapid
 * repeat taps are collapsed into one call.
 */
package com.dortavel.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseRequireViewClick2 extends DebouncingOnClickListener {
    final HouseRequireFragment_ViewBinding binding;
    final HouseRequireFragment fragment;

    HouseRequireViewClick2(HouseRequireFragment_ViewBinding binding, HouseRequireFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onViewClick(view);
    }
}
