package com.dortavel.fragment.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class CommunityTabLayoutChangeListener implements View.OnLayoutChangeListener {
    final CommunityTabViewCreator creator;
    final ViewGroup group;
    final TextView title;

    CommunityTabLayoutChangeListener(CommunityTabViewCreator creator, ViewGroup group, TextView title) {
        this.creator = creator;
        this.group = group;
        this.title = title;
    }

    /**
     * The view's tag is the run-once marker. It is set only after setPopupMargin returns, so any
     * other tag on this view would skip the setup.
     */
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only handle the first layout pass of each tab view
        if (view.getTag() == null) {
            creator.fragment.setPopupMargin(group, title);
            view.setTag(Boolean.valueOf(true));
        }
    }
}
