/*
 * Receives the server's reply to one collect request started by CommunityCollector, parses it and
 * reports the outcome through the optional CollectCallback. Success, a failed status, a network
 * error and an invalid context all clear the owner's inProgress flag so the collector accepts the
 * next request. When the context is no longer valid, no toast or callback is issued.
 */
package com.dortavel.circle.util;

import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.service.AppContext;

class CollectResponseHandler extends StringObserver {

        final CommunityCollector owner; final Context context; final CommunityCollector.CollectCallback callback;
        final String topicId;

        CollectResponseHandler(CommunityCollector owner, Context context, CommunityCollector.CollectCallback callback,String topicId) {
            this.owner = owner;
            this.context = context;
            this.callback = callback;
            this.topicId = topicId;
        }

        @Override
        public void onNext(String jsonString) {
            handleResponse(jsonString);
        }

        public void handleResponse(String jsonString) {
            if (LifecycleUtils.isContextInvalid(context)) {
                owner.inProgress = false;
                return;
            }
            Gson gson = new Gson();
            // CollectResponseType supplies the generic type JsonResponse<Object, Object>, which
            // Gson cannot infer from the class alone.
            JsonResponse<Object, Object> response = (JsonResponse<Object, Object>) gson.fromJson(jsonString, new CollectResponseType(this).getType());
            // Only a StatsCode of 200 counts as success; it shows the server message as a toast
            // and raises the global flag circleCollectCountChanged.
            if (response.StatsCode == 200) {
                ActivityNavigator.showToast(context, response.Message);
                AppContext.circleCollectCountChanged = true;
                if (callback != null) {
                    callback.success(topicId);
                }
            } else if (callback != null) {
                callback.failed(response.Message);
            }
            owner.inProgress = false;
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isContextInvalid(context)) {
                owner.inProgress = false;
                return;
            }
            owner.inProgress = false;
            if (callback != null) {
                callback.failed(context.getResources().getString(R.string.check_your_network_connection));
            }
        }
}
