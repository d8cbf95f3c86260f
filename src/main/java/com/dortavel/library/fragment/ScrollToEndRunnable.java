/*
 * When run, scrolls the fragment's horizontal scroll view fully to its right end.
 */
package com.dortavel.library.fragment;

import android.widget.HorizontalScrollView;

class ScrollToEndRunnable implements Runnable{

    final OtherFragment fragment;
    ScrollToEndRunnable(final OtherFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }
}
