/*
 * Any loading-view button, whatever btnId, restarts the big group list load through
 * startLoadGroupList.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.LoadingView;

class ListLoadingListener implements LoadingView.OnButtonClickListener {
    final BigGroupListFragment fragment;

    ListLoadingListener(BigGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int btnId) {
        fragment.getPresenter().startLoadGroupList();
    }
}
