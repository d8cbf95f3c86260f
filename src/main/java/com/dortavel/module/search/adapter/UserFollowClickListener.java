/*
 * Handles a tap on a user row's follow button: a signed-out user is sent to login, otherwise the
 * tagged user's id and type go to the host adapter, through onRangeChanged when not yet followed
 * and setRange when already followed.
 */
package com.dortavel.module.search.adapter;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.search.UserListItemEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class UserFollowClickListener implements View.OnClickListener {
    final UserBinder binder;

    UserFollowClickListener(UserBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        // Login is checked before the tag is read, so a signed-out tap opens login even on an
        // untagged view.
        boolean isLogin = BrokerHelper.isLogin(context);
        if (!isLogin) {
            ActivityNavigator.startLogin(context);
            return;
        }

        UserListItemEntity model = (UserListItemEntity) v.getTag();
        if (model == null) {
            return;
        }

        int searchId = model.UserId;
        int searchType = model.UserType;
        if (!model.IsConcert) {
            binder.host.onRangeChanged(searchId, searchType);
        } else {
            binder.host.setRange(searchId, searchType);
        }
    }
}
