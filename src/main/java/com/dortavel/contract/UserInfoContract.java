/*
 * Declares a presenter that loads user info by user id, and a view built on MvpView with its own
 * getContext that shows the UserInfo, toasts, API errors and loading states.
 */
package com.dortavel.contract;

import android.content.Context;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.entity.personalcenter.UserInfo;

public interface UserInfoContract {
    interface UserInfoView extends MvpView {
        void showUserInfo(UserInfo result);

        void toCancleLoadingDialog();

        void toast(String msg);

        Context getContext();

        void isShowLoadView();

        void showApiError(String message);
    }

    interface UserInfoPresenter extends Presenter {

        void loadUserInfo(int userId);
    }
}
