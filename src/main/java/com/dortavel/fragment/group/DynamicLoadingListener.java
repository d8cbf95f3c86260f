/*
 * Any loading-view button, whatever its btnId, reloads from the start through loadPage(true), the
 * same call pull-to-refresh makes.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.LoadingView;

class DynamicLoadingListener implements LoadingView.OnButtonClickListener {
    final BigGroupDynamicFragment fragment;

    DynamicLoadingListener(BigGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int btnId) {
        fragment.getPresenter().loadPage(true);
    }
}
