package com.dortavel.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageViewClick extends DebouncingOnClickListener {
    final MessageFragment_ViewBinding binding;
    final MessageFragment fragment;

    MessageViewClick(MessageFragment_ViewBinding var1, MessageFragment var2) {
        this.binding = var1;
        this.fragment = var2;
    }

    /**
     * The view is not passed on, so every bound view triggers the same action.
     */
    public void doClick(View var1) {
        this.fragment.onViewClicked();
    }
}
