package com.dortavel.im.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemMsgBackClickListener extends DebouncingOnClickListener {
    final SystemMsgActivity_ViewBinding binding;
    final SystemMsgActivity activity;

    SystemMsgBackClickListener(SystemMsgActivity_ViewBinding binding, SystemMsgActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onBackClick();
    }
}
