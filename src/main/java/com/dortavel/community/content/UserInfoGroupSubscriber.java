/*
 * Renders a user's group list on UserInfoGroupView. Any code other than 200 shows an empty state
 * with the server message, and a network failure shows an error notice. Each path first checks
 * that the view is still valid, and each path that reaches the view ends by hiding the loading
 * indicator.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfoGroupList;
import com.dortavel.contract.UserInfoGroupContract.UserInfoGroupView;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class UserInfoGroupSubscriber extends StringObserver {
    final UserInfoGroupPresenter presenter;

    UserInfoGroupSubscriber(UserInfoGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleGroupList(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid((ContextView) presenter.getView())) return;
        NetworkUtil.showNetworkError(((UserInfoGroupView) presenter.getView()).getContext());
        ((UserInfoGroupView) presenter.getView()).hideLoading();
        ((UserInfoGroupView) presenter.getView()).showEmpty();
    }

    public void handleGroupList(String result) {
        if (LifecycleUtils.isViewInvalid((ContextView) presenter.getView())) return;
        LogUtils.logVerbose("json",result);
        JsonResponse<UserInfoGroupList, String> jsonResponse = new Gson().fromJson(result, new UserInfoGroupTypeToken(this).getType());
        // On 200 the parsed UserInfoGroupList is passed to showGroups as it is.
        if (jsonResponse.StatsCode == 200) {
            ((UserInfoGroupView )presenter.getView()).showGroups(jsonResponse.Data);
        } else {
            ((UserInfoGroupView) presenter.getView()).showEmpty();
            ((UserInfoGroupView) presenter.getView()).showMessage(jsonResponse.Message);
        }
        ((UserInfoGroupView) presenter.getView()).hideLoading();
    }
}
