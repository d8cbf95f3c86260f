/*
 * Turns project source responses into calls on ProjectSourceView. Success shows a list with its
 * page size; a failed code shows an empty state with the server message; a network failure shows
 * an error notice. Every path first checks that the presenter's view is still valid, and each path
 * that reaches the view ends by hiding the loading indicator.
 */
package com.dortavel.community.content;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.ProjectSourceItem;
import com.dortavel.entity.personalcenter.ProjectSourceList;
import com.dortavel.contract.ProjectSourceContract.ProjectSourceView;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

import java.util.List;

class ProjectSourceSubscriber extends StringObserver {
    final ProjectSourcePresenter presenter;

    ProjectSourceSubscriber(ProjectSourcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleProjectSources(response);
    }

    @SuppressWarnings("ConstantConditions")
    public void handleProjectSources(String result) {
        if(LifecycleUtils.isViewInvalid((ContextView) presenter.getView())) return;

        // Parses with the presenter's JsonModel; the raw cast restores the generic response type.
        JsonResponse<ProjectSourceList, Object> jsonResponse = (JsonResponse) presenter.callback.fromJson(result);
        // A 200 response with null Data counts as a failure and shows the empty state.
        if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
            List<ProjectSourceItem> dataList = jsonResponse.Data.SourceList;
            ((ProjectSourceView )presenter.getView()).showProjectSources(dataList,jsonResponse.Data.PageSize);
        } else {
            ((ProjectSourceView )presenter.getView()).showEmpty();
            ((ProjectSourceView) presenter.getView()).showMessage(jsonResponse.Message);
        }
        ((ProjectSourceView) presenter.getView()).hideLoading();
        }

    @Override
    public void onError(Throwable e) {
        // On a network failure it shows the error notice, hides the loading indicator and shows
        // the empty state.
        if (LifecycleUtils.isViewInvalid((ContextView) presenter.getView())) return;
        NetworkUtil.showNetworkError(((ProjectSourceView) presenter.getView()).getContext());
        ((ProjectSourceView) presenter.getView()).hideLoading();
        ((ProjectSourceView) presenter.getView()).showEmpty();
    }
}
