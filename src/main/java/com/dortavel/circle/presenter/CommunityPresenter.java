/*
 * Presenter for a community-picker fragment. search asks a CommunityListPresenter model to parse
 * classifications, and selectChild asks it to send a child community's collection change. Results
 * come back through onListLoaded, onSuccess and onError. getModel builds a new model on each call,
 * so search and selectChild never share a model instance. Every callback, and selectChild, first
 * checks that the fragment is still attached.
 */
package com.dortavel.circle.presenter;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.circle.contract.CommunitySelectContract;
import com.dortavel.circle.community.mvp.CommunityListContract;
import com.dortavel.circle.community.mvp.CommunityListPresenter;
import com.dortavel.entity.circle.ChildCommunityEntity;
import com.dortavel.entity.circle.ParentCommunityEntity;

import java.util.ArrayList;

public class CommunityPresenter extends ModelPresenter implements CommunitySelectContract.CommunitySelectPresenter
        , CommunityListContract.CommunityListCallback {
    @Override
    public Model getModel() {
        return newPresenter();
    }

    public CommunityListContract newPresenter() {
        return new CommunityListPresenter(this);
    }

    private boolean isViewDetached() {
        // Counts as detached when there is no view, no fragment, or the fragment is no longer
        // added. This checks fragment state instead of calling LifecycleUtils.
        return getView() == null || ((CommunitySelectContract.CommunitySelectView) getView()).getFragment() == null || !((CommunitySelectContract.CommunitySelectView) getView()).getFragment().isAdded();
    }

    @Override
    public void search(String key, boolean isAttention) {
        ((CommunityListContract) getModel()).parseClassifications(key, isAttention);
    }

    @Override
    public void onListLoaded(ArrayList<ParentCommunityEntity> parentList) {
        if (isViewDetached()) {
            return;
        }
        ((CommunitySelectContract.CommunitySelectView) getView()).showParentList(parentList);
    }

    /**
     * Uses the view's own context (its activity): CollectResponseHandler drops the result for any
     * other context. It passes the inverse of IsCollection, so a collected child is sent as false.
     */
    @Override
    public void selectChild(ChildCommunityEntity child) {
        if (isViewDetached()) {
            return;
        }
        ((CommunityListContract) getModel()).fetchClassifications(
                ((CommunitySelectContract.CommunitySelectView) getView()).getContext(),
                child.CommunityId, !child.IsCollection);
    }

    @Override
    public void onSuccess(String msg) {
        if (isViewDetached()) {
            return;
        }
        ((CommunitySelectContract.CommunitySelectView) getView()).hideLoading();
    }

    @Override
    public void onError(String msg) {
        if (isViewDetached()) {
            return;
        }
        ((CommunitySelectContract.CommunitySelectView) getView()).showError(msg);
    }
}
