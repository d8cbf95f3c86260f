package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.messagenotify.MessageNotifyEntity;

import java.util.List;

class MessageNotifyListToken extends TypeToken<JsonResponse<List<MessageNotifyEntity>, Object>> {

    final MessageNotifySubscriber subscriber;

    MessageNotifyListToken(MessageNotifySubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
