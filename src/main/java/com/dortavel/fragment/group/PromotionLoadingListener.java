/*
 * Any loading-view button reloads promotions for the fragment's teamId and groupId, passing true
 * to loadPromotions.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.LoadingView;

class PromotionLoadingListener implements LoadingView.OnButtonClickListener {
    final BigGroupPromotionFragment fragment;

    PromotionLoadingListener(BigGroupPromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void btnClick(int btnId) {
        fragment.getPresenter().loadPromotions(true, fragment.teamId, fragment.groupId);
    }
}
