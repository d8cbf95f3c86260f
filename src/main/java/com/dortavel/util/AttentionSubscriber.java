/*
 * Parses the follow reply with Gson through AttentionTypeToken, turns it into a FollowCallback
 * result and dismisses the loading dialog AttentionHelper opened. onNext and onError are the two
 * entry points, and both stop early when LifecycleUtils reports the context is no longer usable.
 */
package com.dortavel.util;

import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.base.BaseActivity;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ConcerendInfoEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;

final class AttentionSubscriber extends StringObserver
{
    final Context context;
    final AttentionHelper.FollowCallback callback;

    AttentionSubscriber(Context context, AttentionHelper.FollowCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public void handleFollowResponse(String json)
    {
        // Returning here skips both the callback and the dialog dismissal.
        if (LifecycleUtils.isContextInvalid(this.context))
            return;
        JsonResponse response = (JsonResponse)new Gson().fromJson(json, new AttentionTypeToken(this).getType());
        // A 200 reply with null Data, or a null callback, reports nothing; only the dialog closes.
        if (response.StatsCode == 200)
        {
            if ((response.Data != null) && (this.callback != null))
                this.callback.onSuccess(((ConcerendInfoEntity)response.Data).AttentionStatus, response.Message);
        }
        else
        {
            // Any non-200 code passes the server's Message to onFailed.
            this.callback.onFailed(response.Message);
        }
        if ((this.context instanceof BaseActivity))
            ((BaseActivity)this.context).cancleLoadingDialog();
        if ((this.context instanceof BaseFragmentActivity))
            ((BaseFragmentActivity)this.context).cancleLoadingDialog();
    }

    @Override
    public void onError(Throwable e)
    {
        if (LifecycleUtils.isContextInvalid(this.context))
            return;
        if ((this.context instanceof BaseActivity))
            ((BaseActivity)this.context).cancleLoadingDialog();
        if ((this.context instanceof BaseFragmentActivity))
            ((BaseFragmentActivity)this.context).cancleLoadingDialog();
        // Network failures report a localized string resource rather than the exception text.
        this.callback.onFailed(this.context.getResources().getString(R.string.check_your_network_connection));
    }

    @Override
    public void onNext(String result)
    {
        handleFollowResponse(result);
    }
}
