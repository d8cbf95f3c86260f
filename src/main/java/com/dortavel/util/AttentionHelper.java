/*
 * Starts a follow or unfollow request: shows a loading dialog on the hosting activity, sends
 * UserId and AttentionType through FansApi, and lets AttentionSubscriber report to the
 * FollowCallback and close the dialog.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.api.FansApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.base.BaseFragmentActivity;

import java.util.HashMap;

public class AttentionHelper
{
    public static void followUser(Context context, int userId, boolean follow, AttentionHelper.FollowCallback callback)
    {
        // Only the two base activity types get a loading dialog; any other context sends the
        // request without one.
        if ((context instanceof BaseActivity))
            ((BaseActivity)context).createLoadingDialog(context, "正在加载...");
        if ((context instanceof BaseFragmentActivity))
            ((BaseFragmentActivity)context).createLoadingDialog(context, "正在加载...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        // AttentionType is 1 to follow and 2 to unfollow.
        params.put("AttentionType", follow ? 1 : 2);
        FansApi.attention(new AttentionSubscriber(context, callback), params);
    }

    public static abstract interface FollowCallback
    {
        public abstract void onFailed(String message);

        public abstract void onSuccess(int attentionStatus, String message);
    }
}
