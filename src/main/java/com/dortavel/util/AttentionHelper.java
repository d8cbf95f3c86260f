package com.dortavel.util;

import android.content.Context;

import com.dortavel.api.FansApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.base.BaseFragmentActivity;

import java.util.HashMap;

public class AttentionHelper
{
    /**
     * A loading dialog appears only for BaseActivity or BaseFragmentActivity contexts, and
     * AttentionSubscriber closes it. true sends AttentionType 1, false sends 2.
     */
    public static void followUser(Context paramContext, int paramInt, boolean paramBoolean, AttentionHelper.FollowCallback paramFollowCallback)
    {
        if ((paramContext instanceof BaseActivity))
            ((BaseActivity)paramContext).createLoadingDialog(paramContext, "正在加载...");
        if ((paramContext instanceof BaseFragmentActivity))
            ((BaseFragmentActivity)paramContext).createLoadingDialog(paramContext, "正在加载...");
        HashMap<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("UserId", paramInt);
        localHashMap.put("AttentionType", paramBoolean ? 1 : 2);
        AttentionSubscriber localAttentionSubscriber = new AttentionSubscriber(paramContext, paramFollowCallback);
        FansApi.attention(localAttentionSubscriber, localHashMap);
    }

    /**
     * onSuccess gets the returned AttentionStatus and message; onFailed gets a message.
     */
    public static abstract interface FollowCallback
    {
        public abstract void onFailed(String paramString);

        public abstract void onSuccess(int paramInt, String paramString);
    }
}
