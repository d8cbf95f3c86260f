/*
 * Sends collect or uncollect requests for a community and lets only one be in flight per instance;
 * CollectResponseHandler clears inProgress when the reply or error arrives.
 */
package com.dortavel.circle.util;

import android.content.Context;

import com.dortavel.api.CommunityApi;

import java.util.HashMap;

public class CommunityCollector {

    boolean inProgress;

    public void collectCommunity(Context context, int communityId, boolean isCollect, CollectCallback callback) {
        doCollect(context, String.valueOf(communityId), 1, isCollect, callback);
    }

    public void doCollect(Context context, String topicId, int communityPTopic, boolean isCollect, CollectCallback callback) {
        // A call made while a request is pending is dropped without any callback.
        if (inProgress) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("CommunityId", topicId);
        // CollectType is 1 to collect and 2 to cancel.
        params.put("CollectType", isCollect ? 1 : 2);
        inProgress = true;
        CommunityApi.collectCommunity(new CollectResponseHandler(this, context, callback,topicId), params);
    }

    public interface CollectCallback{
        void success(String topicId);
        void failed(String msg);
    }

}
