/*
 * ButterKnife click listener that forwards a tap to WenPushActivity.onViewClicked. Its
 * DebouncingOnClickListener base ignores rapid repeat taps.
 */
package com.dortavel.im.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WenPushClickListener extends DebouncingOnClickListener {
    /**
     * The view binding that created this listener is kept next to the target.
     */
    final WenPushActivity_ViewBinding binding;
    final WenPushActivity target;

    WenPushClickListener(WenPushActivity_ViewBinding wenPushActivity_ViewBinding, WenPushActivity wenPushActivity) {
        this.binding = wenPushActivity_ViewBinding;
        this.target = wenPushActivity;
    }

    public void doClick(View view) {
        this.target.onViewClicked();
    }
}
