/*
 * Delivers the outcome of one keyword search to the view of a CommunitySearchPresenter. A new
 * instance is made for each request, so its refresh flag travels with that request. Every callback
 * first checks the view's lifecycle and drops the result if the view is no longer valid.
 */
package com.dortavel.circle.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.circle.SelectCommunityEntity;
import com.dortavel.circle.contract.LocationSearchContract;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;

class CommunitySearchCallback implements LocationSearchContract.LocationSearchPresenter.SearchResultCallback {
    final CommunitySearchPresenter presenter;
    /**
     * Set at construction and handed to the view unchanged on success, next to the isLoadMore flag
     * that the model supplies.
     */
    final boolean refresh;

    CommunitySearchCallback(CommunitySearchPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(ArrayList<SelectCommunityEntity> dataList, boolean isLoadMore) {
        if (LifecycleUtils.isViewInvalid(presenter.getView()))
            return;
        presenter.getView().onParseSelectCommunitySuccess(dataList, refresh, isLoadMore);
    }

    @Override
    public void onResult(String msg) {
        if (LifecycleUtils.isViewInvalid(presenter.getView()))
            return;
        presenter.getView().toast(msg);
        presenter.getView().resetListView();
    }

    @Override
    public void onError(Exception e) {
        if (LifecycleUtils.isViewInvalid(presenter.getView()))
            return;
        NetworkUtil.showNetworkError(presenter.getView().getContext());
        presenter.getView().notifyException();
        presenter.getView().resetListView();
    }
}
