/*
 * Receives the extra info reply as a JSON string and parses it; for StatsCode 200 it saves the
 * data through LoginUtil.saveMainExtendInfo and then calls onSuccess, while other codes and
 * request errors call onFailed.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MainExtendInfoEntity;
import com.dortavel.net.StringObserver;

final class MainExtendInfoSubscriber extends StringObserver {
    final Context context;
    final LoginUtil.MainInfoCallback callback;

    MainExtendInfoSubscriber(Context context, LoginUtil.MainInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onNext(String json) {
        parseMainExtendInfo(json);
    }

    public void parseMainExtendInfo(String json) {
        // When LifecycleUtils reports the context invalid, the reply is dropped and no callback
        // runs.
        if (LifecycleUtils.isContextInvalid(context)) return;
        final com.google.gson.Gson gson = new com.google.gson.Gson();
        // Parse failures are not caught here and propagate out of onNext.
        JsonResponse<MainExtendInfoEntity, Object> result = (JsonResponse<MainExtendInfoEntity, Object>) gson.fromJson(json, new MainExtendInfoResponseType(this).getType());
        if (result.StatsCode == 200) {
            LoginUtil.saveMainExtendInfo(context, result.Data);
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isContextInvalid(context)) return;
        callback.onFailed();
    }
}
