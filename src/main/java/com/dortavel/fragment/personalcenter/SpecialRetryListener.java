/*
 * Routes retry clicks to the fragment's refresh listener, so a retry acts exactly like
 * pull-to-refresh: first page, index 0, reload.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.widget.LoadingView;

/**
 * 重试监听器
 */
class SpecialRetryListener implements LoadingView.OnButtonClickListener {

    final SpecialFragment fragment;

    SpecialRetryListener(SpecialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int id) {
        fragment.refreshListener.onRefresh();
    }
}
