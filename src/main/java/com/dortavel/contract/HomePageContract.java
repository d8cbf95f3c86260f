/*
 * Declares the home page view and presenter. The presenter exposes parameterless refresh, load,
 * sign-in and verification requests. The view receives user info, sign data together with the User
 * and settings, verification status, errors and loading-dialog calls.
 */
package com.dortavel.contract;

import android.content.Context;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.SignEntity;
import com.dortavel.entity.personalcenter.UserInfo;
import com.dortavel.util.UserSettingsStore;

public class HomePageContract {
    public interface HomePageView extends ContextView {

        void onHomePageDataError();

        /**
         * The isFromServer flag lets the view tell UserInfo from the server apart from other
         * sources.
         */
        void UpDateUserInfoUi(UserInfo userInfo, boolean isFromServer);

        void cancleLoadingDialog();

        void createLoadingDialog(Context mContext, String message);

        void updateOpreaSignUI(SignEntity entity, User user, UserSettingsStore userSettings);

        void updateVerifyStatus(BrokerVerifyEntity brokerVerifyEntity);
    }

    public interface HomePagePresenter extends Presenter {
        void refresh();

        void loadHomePage();

        void signIn();

        void loadSign();

        void loadVerifyStatus();
    }
}
