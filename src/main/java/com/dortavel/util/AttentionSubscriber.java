package com.dortavel.util;

import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.base.BaseActivity;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ConcerendInfoEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;

/**
 * Delivers the attention result to the callback and closes the loading dialog opened by
 * AttentionHelper.
 */
final class AttentionSubscriber extends StringObserver
{
    final Context context;
    final AttentionHelper.FollowCallback callback;

    AttentionSubscriber(Context paramContext, AttentionHelper.FollowCallback paramFollowCallback)
    {
        this.context = paramContext;
        this.callback = paramFollowCallback;
    }

    public void handleFollowResponse(String paramString)
    {
        // With an invalid context nothing runs: the dialog stays open and no callback fires.
        if (LifecycleUtils.isContextInvalid(this.context))
            return;
        JsonResponse localJsonResponse = (JsonResponse)new Gson().fromJson(paramString, new AttentionTypeToken(this).getType());
        if (localJsonResponse.StatsCode == 200)
        {
            // A 200 response without Data, or without a callback, reports nothing.
            if ((localJsonResponse.Data != null) && (this.callback != null))
                this.callback.onSuccess(((ConcerendInfoEntity)localJsonResponse.Data).AttentionStatus, localJsonResponse.Message);
        }
        else
        {
            // Failure paths call the callback unconditionally, so it must be non-null whenever a
            // failure is possible.
            this.callback.onFailed(localJsonResponse.Message);
        }
        if ((this.context instanceof BaseActivity))
            ((BaseActivity)this.context).cancleLoadingDialog();
        if ((this.context instanceof BaseFragmentActivity))
            ((BaseFragmentActivity)this.context).cancleLoadingDialog();
    }

    @Override
    public void onError(Throwable paramThrowable)
    {
        if (LifecycleUtils.isContextInvalid(this.context))
            return;
        if ((this.context instanceof BaseActivity))
            ((BaseActivity)this.context).cancleLoadingDialog();
        if ((this.context instanceof BaseFragmentActivity))
            ((BaseFragmentActivity)this.context).cancleLoadingDialog();
        // Unlike the response path, the dialog is closed before the callback here.
        String str = this.context.getResources().getString(R.string.check_your_network_connection);
        this.callback.onFailed(str);
    }

    @Override
    public void onNext(String paramObject)
    {
        handleFollowResponse(paramObject);
    }
}
