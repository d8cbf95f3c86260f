/*
 * Gson parsing through UserRedirectTypeToken drives the choice of screen, and both reply paths end
 * with loader.dismissProgress; the loader supplies the activity and user id each step uses.
 */
package com.dortavel.util;

import android.content.Intent;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.personalcenter.DongStoreActivity;
import com.dortavel.dongdongbroker.personalcenter.UserInfoActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserTypeEntity;
import com.dortavel.net.StringObserver;

/**
 * Handles the user-type lookup and opens the matching profile screen for loader.userId.
 */
class UserRedirectSubscriber extends StringObserver
{
    final RequestLoader loader;

    UserRedirectSubscriber(RequestLoader loader)
    {
        this.loader = loader;
    }

    public void handleResponse(String json)
    {
        // An unusable activity returns before anything, so progress is not dismissed and nothing
        // opens.
        if (LifecycleUtils.isContextInvalid(this.loader.activity))
            return;
        JsonResponse response = (JsonResponse)new Gson().fromJson(json, new UserRedirectTypeToken(this).getType());
        if (response.StatsCode == 200)
        {
            Intent intent;
            // UserType 2 opens DongStoreActivity and any other type UserInfoActivity; both get the
            // id under the "UserId" extra.
            if (2 == ((UserTypeEntity)response.Data).UserType)
                intent = new Intent(this.loader.activity, DongStoreActivity.class);
            else
                intent = new Intent(this.loader.activity, UserInfoActivity.class);
            intent.putExtra("UserId", this.loader.userId);
            this.loader.activity.startActivity(intent);
        }
        else
        {
            // Non-200 replies show the server's Message as a toast instead of opening a screen.
            ActivityNavigator.showToast(this.loader.activity, response.Message);
        }
        this.loader.dismissProgress();
    }

    @Override
    public void onError(Throwable e)
    {
        if (LifecycleUtils.isContextInvalid(this.loader.activity))
            return;
        // Progress is dismissed before the shared network error message is shown.
        this.loader.dismissProgress();
        NetworkUtil.showNetworkError(this.loader.activity);
    }

    @Override
    public void onNext(String result)
    {
        handleResponse(result);
    }
}
