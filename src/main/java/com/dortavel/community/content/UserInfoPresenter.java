/*
 * Loads a user's profile through the home page endpoint and cancels that request when the view
 * detaches. One UserInfoSubscriber is reused for every load.
 */
package com.dortavel.community.content;

import com.dortavel.api.UserApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.contract.UserInfoContract;
import com.dortavel.contract.UserInfoContract.UserInfoView;
import com.dortavel.net.StringObserver;

public class UserInfoPresenter extends PresenterBase implements UserInfoContract.UserInfoPresenter {

    private StringObserver userSubscriber  =new UserInfoSubscriber(this);

    @Override
    public void detach(MvpView view) {
        detachView((UserInfoView) view);
    }


    /**
     * True when there is no view or its context is null. UserInfoSubscriber checks this before
     * every access to the view.
     */
    protected boolean isViewDetached() {
        return getView()==null || ((UserInfoView) getView()).getContext()==null;
    }


    @Override
    public void loadUserInfo(int  userId) {
        UserApi.getHomePage(userId, 0, userSubscriber);
    }



    public void detachView(UserInfoView view) {
        super.detach(view);
        userSubscriber.cancel();
    }

}
