package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.customNotificationEntity.IsCanChat;

class IsCanChatTypeToken extends TypeToken<JsonResponse<IsCanChat, Object>> {

    final P2PChatFragment fragment;

    IsCanChatTypeToken(P2PChatFragment fragment) {
        this.fragment = fragment;
    }
}
