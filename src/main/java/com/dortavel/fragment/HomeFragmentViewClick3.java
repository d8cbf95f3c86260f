/*
 * ButterKnife listener that sends one bound view's clicks to HomeFragment.onViewClicked; the view
 * binding it holds is not used here.
 */
package com.dortavel.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HomeFragmentViewClick3 extends DebouncingOnClickListener {
    final HomeFragment_ViewBinding binding;
    final HomeFragment fragment;

    HomeFragmentViewClick3(HomeFragment_ViewBinding binding, HomeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
