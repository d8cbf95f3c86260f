/*
 * Requests a user's group list and creates a new UserInfoGroupSubscriber for each call.
 */
package com.dortavel.community.content;

import com.dortavel.api.GroupApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.contract.UserInfoGroupContract;
import com.dortavel.contract.UserInfoGroupContract.UserInfoGroupView;

public class UserInfoGroupPresenter extends PresenterBase implements UserInfoGroupContract.UserInfoGroupPresenter {

    @Override
    public void detach(MvpView view) {
        detachView((UserInfoGroupView) view);
    }


    @Override
    public void loadGroups(int userId) {
        GroupApi.getUserGroupList(new UserInfoGroupSubscriber(this), userId);
    }



    /**
     * Only detaches the view. A pending request keeps running, and its subscriber checks view
     * validity itself.
     */
    public void detachView(UserInfoGroupView view) {
        super.detach(view);
    }

}
