/*
 * Parses a chat info response string with Gson and reports the outcome to a callback.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.Gson;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.CommunityChatInfoEntity;

public class CommunityChatPresenter implements CommunityChatContract{
    private ChatInfoCallback callback;

    public CommunityChatPresenter(ChatInfoCallback callback){
        this.callback = callback;
    }

    /**
     * Results go to the callback argument, not the one held from the constructor, and blank input
     * returns without calling either. StatsCode 200 sends Data to onSuccess; anything else sends
     * Message to onError.
     */
    @Override
    public void loadChatInfo(String json,ChatInfoCallback callback) {
        if(StringUtils.isBlank(json)){
            return;
        }
        JsonResponse<CommunityChatInfoEntity, Object> response = new Gson().fromJson(json, new ChatInfoTypeToken(CommunityChatPresenter.this).getType());
        if (response.StatsCode == 200) {
            callback.onSuccess(response.Data);
        }else{
            callback.onError(response.Message);
        }
    }
}
