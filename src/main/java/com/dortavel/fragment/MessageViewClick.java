/*
 * ButterKnife debouncing listener that calls MessageFragment.onViewClicked with no arguments; the
 * clicked view and the stored binding are not used.
 */
package com.dortavel.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageViewClick extends DebouncingOnClickListener {
    final MessageFragment_ViewBinding binding;
    final MessageFragment fragment;

    MessageViewClick(MessageFragment_ViewBinding binding, MessageFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onViewClicked();
    }
}
