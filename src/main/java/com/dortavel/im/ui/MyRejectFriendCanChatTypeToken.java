package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.customNotificationEntity.IsCanChat;

class MyRejectFriendCanChatTypeToken extends TypeToken<JsonResponse<IsCanChat, Object>> {
    final MyRejectFriendActivity activity;

    MyRejectFriendCanChatTypeToken(MyRejectFriendActivity activity) {
        this.activity = activity;
    }
}
