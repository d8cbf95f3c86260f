/*
 * Drives a community-info screen. select starts a network request, and its observer hands the
 * response to a lazily created ProjectInfoPresenter model. That model reports back through
 * onProjectInfoLoaded or onError. The other actions finish the activity, open search, start
 * sharing or open a talent page, and each skips its work once the view is no longer valid.
 */
package com.dortavel.circle.presenter;

import android.app.Activity;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.circle.contract.ShareContract;
import com.dortavel.circle.community.mvp.ProjectInfoContract;
import com.dortavel.circle.community.mvp.ProjectInfoPresenter;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.ProjectInfoNewEntity;
import com.dortavel.entity.circle.ShareInfoEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

public class CommunityInfoPresenter extends ModelPresenter implements ShareContract.SharePresenter
        , ProjectInfoContract.ProjectInfoCallback {
    /**
     * Holds the model once getModel first builds it.
     */
    private Model mModel;

    @Override
    public Model getModel() {
        // The model is created on first use and then reused. The observer's parsing and
        // dismissShare's detach therefore reach the same instance.
        if (mModel == null) {
            mModel = newPresenter();
        }
        return mModel;
    }

    public ProjectInfoContract newPresenter() {
        return new ProjectInfoPresenter(this);
    }

    @Override
    public void select(int communityId) {
        CommunityApi.getCommunityInfo(new CommunityInfoObserver(this), communityId);
    }

    @Override
    public void init() {
        if (isViewDetached()) {
            return;
        }
        ((Activity) ((ShareContract.ShareView) getView()).getContext()).finish();
    }

    @Override
    public void copyLink() {
        if (isViewDetached()) {
            return;
        }
        ActivityNavigator.startSearch(((ShareContract.ShareView) getView()).getContext());
    }

    @Override
    public void shareTo(ShareInfoEntity model) {
        if (isViewDetached()) {
            return;
        }
        // The share info fields are passed in order, followed by the fixed value 12.
        ShareEntity shareEntity = new ShareEntity(model.Title, model.Desc, model.Link, model.ImgUrl, 12);
        // The view itself is cast to Activity, not its context. Request code 0 marks the share
        // result.
        ActivityNavigator.startShareForResult(((Activity) this.getView()), shareEntity, 0);
    }

    @Override
    public void dismissShare() {
        ((ProjectInfoContract) getModel()).detach();
    }

    @Override
    public void setProgress(int id, int communityId) {
        if (isViewDetached()) {
            return;
        }
        ActivityNavigator.startDongkaTalent(((ShareContract.ShareView) getView()).getContext(), id);
    }

    @Override
    public void onError(String msg) {
        if (isViewDetached()) {
            return;
        }
        ActivityNavigator.showToast(((ShareContract.ShareView) getView()).getContext(), msg);
        //显示网络错误页面
        ((ShareContract.ShareView) getView()).setInternetError();
    }

    @Override
    public void onProjectInfoLoaded(ProjectInfoNewEntity projectInfoEntity) {
        // A null entity is ignored, and the view keeps whatever it showed before.
        if (isViewDetached() || projectInfoEntity == null) {
            return;
        }
        ((ShareContract.ShareView) getView()).showCommunityInfo(projectInfoEntity);
    }

    /**
     * Public so that CommunityInfoObserver can check it before touching the view.
     */
    public boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid((ContextView) getView());
    }
}
