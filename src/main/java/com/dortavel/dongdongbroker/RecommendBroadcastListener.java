/*
 * Handles the reply to a recommendation request for ChatActivity2. A failure is logged and passed
 * to NetworkErrorHandler with the activity. A reply whose JSON parses to a JsonResponse with
 * StatsCode 200 is logged and announced by a broadcast with action action_recommendcount. Cached
 * replies and cancels are ignored.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

class RecommendBroadcastListener
  implements RequestListener
{

    RecommendBroadcastListener(ChatActivity2 activity)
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
        // The TypeToken keeps the JsonResponse<String, String> arguments for Gson; only StatsCode
        // is read, and any other code sends no broadcast.
        if(((JsonResponse)(new Gson()).fromJson(json, (new RecommendResponseBroadcastTypeToken(this)).getType())).StatsCode == 200)
        {
            Logger.d("ChatActivityRECOMMENDSOURCE_onComplete", "\u63a8\u8350\u623f\u6e90\u6210\u529f\uff01");
            Intent intent = new Intent();
            intent.setAction("action_recommendcount");
            chat.sendBroadcast(intent);
        }
    }

    public void onCache(String json, int taskId)
    {
    }

    public void onCancel()
    {
    }

    final ChatActivity2 chat;
}
