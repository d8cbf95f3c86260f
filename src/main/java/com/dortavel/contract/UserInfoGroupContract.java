/*
 * Declares a view and presenter pair where groups are requested by user id and the view gets a
 * single UserInfoGroupList, an empty state or a message.
 */
package com.dortavel.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.personalcenter.UserInfoGroupList;

public interface UserInfoGroupContract {
    interface UserInfoGroupView extends ContextView {
        void showEmpty();

        void showMessage(String string);

        void showGroups(UserInfoGroupList result);

        void hideLoading();
    }

    interface UserInfoGroupPresenter extends Presenter {
        void loadGroups(int userId);
    }
}
