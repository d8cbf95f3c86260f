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
 * Handles the user-type lookup and opens the matching profile screen for presenter.requestCode.
 */
class UserRedirectSubscriber extends StringObserver
{
    final RequestLoader presenter;

    UserRedirectSubscriber(RequestLoader paramRequestLoader)
    {
        this.presenter = paramRequestLoader;
    }

    public void handleResponse(String paramString)
    {
        // An invalid activity ends handling here, so the progress indicator is left as is.
        if (LifecycleUtils.isContextInvalid(this.presenter.activity))
            return;
        JsonResponse localJsonResponse = (JsonResponse)new Gson().fromJson(paramString, new UserRedirectTypeToken(this).getType());
        if (localJsonResponse.StatsCode == 200)
        {
            Intent localIntent2;
            // UserType 2 opens DongStoreActivity; every other value opens UserInfoActivity.
            if (2 == ((UserTypeEntity)localJsonResponse.Data).UserType)
                localIntent2 = new Intent(this.presenter.activity, DongStoreActivity.class);
            else
                localIntent2 = new Intent(this.presenter.activity, UserInfoActivity.class);
            localIntent2.putExtra("UserId", this.presenter.requestCode);
            this.presenter.activity.startActivity(localIntent2);
        }
        else
        {
            ActivityNavigator.showToast(this.presenter.activity, localJsonResponse.Message);
        }
        // Reached on success and on a non-200 status alike.
        this.presenter.dismissProgress();
    }

    @Override
    public void onError(Throwable paramThrowable)
    {
        if (LifecycleUtils.isContextInvalid(this.presenter.activity))
            return;
        this.presenter.dismissProgress();
        NetworkUtil.showNetworkError(this.presenter.activity);
    }

    @Override
    public void onNext(String paramObject)
    {
        handleResponse(paramObject);
    }
}
