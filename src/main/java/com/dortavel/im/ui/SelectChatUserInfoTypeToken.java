package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfo;

class SelectChatUserInfoTypeToken extends TypeToken<JsonResponse<UserInfo, String>>{
    final SelectChatUserInfoSubscriber subscriber;

    SelectChatUserInfoTypeToken(SelectChatUserInfoSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
