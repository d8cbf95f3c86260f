/*
 * Handles replies the same way as RecommendBroadcastListener but sends no broadcast: a failure is
 * logged and passed to NetworkErrorHandler, and a StatsCode of 200 is only logged. Cached replies
 * and cancels are ignored.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

class RecommendListener
  implements RequestListener
{

    RecommendListener(ChatActivity2 activity)
    {
        chat = activity;
    }

    public void onException(BaseException e, int taskId)
    {
        Logger.d("ChatActivityRECOMMENDSOURCE_onException", e.toString());
        NetworkErrorHandler.handle(chat);
    }

    public void onComplete(String json, int taskId)
    {
        Logger.d("ChatActivityRECOMMENDSOURCE_onComplete", json);
        // Parses through RecommendResponseTypeToken so Gson sees JsonResponse<String, String>; any
        // code but 200 is dropped without a log.
        if(((JsonResponse)(new Gson()).fromJson(json, (new RecommendResponseTypeToken(this)).getType())).StatsCode == 200)
            Logger.d("ChatActivityRECOMMENDSOURCE_onComplete", "\u63a8\u8350\u623f\u6e90\u6210\u529f\uff01");
    }

    public void onCache(String json, int taskId)
    {
    }

    public void onCancel()
    {
    }

    final ChatActivity2 chat;
}
