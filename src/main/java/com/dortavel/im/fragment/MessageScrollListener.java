package com.dortavel.im.fragment;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {

    final MessageFragmentV3 fragment;

    MessageScrollListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        fragment.loadingFlag = true;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
