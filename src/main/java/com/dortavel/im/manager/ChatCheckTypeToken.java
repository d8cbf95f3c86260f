/*
 * Subclasses Gson's TypeToken so the generic type JsonResponse<List<IsCanChat>, Object> survives
 * erasure and can be passed to fromJson by ChatCheckSubscriber.
 */
package com.dortavel.im.manager;

import com.dortavel.entity.JsonResponse;
import com.dortavel.im.customNotificationEntity.IsCanChat;

import java.util.List;

class ChatCheckTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<List<IsCanChat>, Object>> {
    final ChatCheckSubscriber subscriber;

    ChatCheckTypeToken(ChatCheckSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
