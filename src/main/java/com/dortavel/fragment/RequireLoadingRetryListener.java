package com.dortavel.fragment;

import com.dortavel.widget.LoadingView;

class RequireLoadingRetryListener implements LoadingView.OnButtonClickListener {
    final HouseRequireFragment fragment;

    RequireLoadingRetryListener(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    public void btnClick(int var1) {
        // Retry runs the same onRefresh as a pull on scrollListener.
        this.fragment.scrollListener.onRefresh();
    }
}
