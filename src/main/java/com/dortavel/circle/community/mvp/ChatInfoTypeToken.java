/*
 * Gson type token describing a JsonResponse whose data is a CommunityChatInfoEntity, which
 * CommunityChatPresenter builds on each parse to get the generic Type.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.CommunityChatInfoEntity;

@SuppressWarnings("all")
class ChatInfoTypeToken extends TypeToken<JsonResponse<CommunityChatInfoEntity, Object>>{
    final CommunityChatPresenter presenter;
    ChatInfoTypeToken(CommunityChatPresenter presenter){
        this.presenter = presenter;
    }
}
