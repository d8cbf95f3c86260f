/*
 * Parses the raw JSON reply of the can-chat request with Gson into a list of IsCanChat and reports
 * it to the listener. Both callbacks first drop the result when the context is no longer valid, so
 * the listener may never be called.
 */
package com.dortavel.im.manager;

import android.content.Context;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.nimim.R;

import java.util.List;

final class ChatCheckSubscriber extends StringObserver {
    final Context context;
    final ChatBlockHelper.ChatCheckListener listener;

    ChatCheckSubscriber(Context context, ChatBlockHelper.ChatCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onNext(String value) {
        handleResponse(value);
    }

    /**
     * Only a 200 status with non-null Data reaches onResult. If the first entry has BlockStatus 1,
     * its BlockText is toasted before onResult. A non-200 status toasts Message and calls no
     * listener method, and a 200 with null Data calls nothing at all.
     */
    public void handleResponse(String value) {
        if (LifecycleUtils.isContextInvalid(context)) {
            return;
        }

        JsonResponse<List<IsCanChat>, Object> response = new com.google.gson.Gson().fromJson(value, new ChatCheckTypeToken(this).getType());
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                if (response.Data.size() > 0 && response.Data.get(0).BlockStatus == 1) {
                    ActivityNavigator.showToast(context, response.Data.get(0).BlockText);
                }
                listener.onResult(response.Data);
            }
        } else {
            ActivityNavigator.showToast(context, response.Message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isContextInvalid(context)) {
            return;
        }

        // Unlike a non-200 reply, a transport failure also informs the listener after the toast.
        ActivityNavigator.showToast(context, context.getResources().getString(R.string.check_your_network_connection));
        listener.onError();
    }
}
