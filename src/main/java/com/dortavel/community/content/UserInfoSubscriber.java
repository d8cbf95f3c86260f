/*
 * Shows a user profile on UserInfoView; when the code is not 200 or the data is null, it toasts
 * and reports the server message instead. A failure closes the loading dialog, toasts the
 * exception message and shows the load view. Every path first checks that the view is attached.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfo;
import com.dortavel.contract.UserInfoContract.UserInfoView;
import com.dortavel.net.StringObserver;

class UserInfoSubscriber extends StringObserver {
    final UserInfoPresenter presenter;

    UserInfoSubscriber(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleUserInfo(response);
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.isViewDetached()){return;}
        ((UserInfoView) presenter.getView()).toCancleLoadingDialog();
        ((UserInfoView) presenter.getView()).toast(e.getMessage());
        ((UserInfoView) presenter.getView()).isShowLoadView();
    }

    public void handleUserInfo(String result) {
        if (presenter.isViewDetached()){return;}
        LogUtils.logVerbose("UserInfoss",result);
        JsonResponse<UserInfo, String> jsonResponse = new Gson().fromJson(result, new UserInfoStringTypeToken(this).getType());
        // Whatever the outcome, the loading dialog is closed after the branch.
        if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
            ((UserInfoView )presenter.getView()).showUserInfo(jsonResponse.Data);
        } else {
            ((UserInfoView )presenter.getView()).toast(jsonResponse.Message);
            ((UserInfoView) presenter.getView()).showApiError(jsonResponse.Message);
        }
        ((UserInfoView) presenter.getView()).toCancleLoadingDialog();
    }
}
