/*
 * Reloads DongStoreHouseFragment from its first page whenever the loading view's retry button is
 * clicked, whatever button id is passed.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.widget.LoadingView;

/**
 * 铺位源重试按钮监听器
 */
class DongStoreHouseRetryListener implements LoadingView.OnButtonClickListener {

    final DongStoreHouseFragment fragment;

    DongStoreHouseRetryListener(DongStoreHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int id) {
        fragment.pageIndex = 0;
        fragment.loadData();
    }
}
