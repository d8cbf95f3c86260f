package com.dortavel.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base class drops rapid repeat taps; the clicked view goes to onViewClicked.
 */
class HomeFragmentViewClick2 extends DebouncingOnClickListener {
    final HomeFragment_ViewBinding binding;
    final HomeFragment fragment;

    HomeFragmentViewClick2(HomeFragment_ViewBinding var1, HomeFragment var2) {
        this.binding = var1;
        this.fragment = var2;
    }

    public void doClick(View var1) {
        this.fragment.onViewClicked(var1);
    }
}
