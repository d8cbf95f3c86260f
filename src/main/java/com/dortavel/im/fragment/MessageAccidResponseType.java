package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LocalAccidEntity;

/**
 * MessageAccidResponseType - 本地会话数据返回结果的类型
 */
class MessageAccidResponseType extends TypeToken<JsonResponse<LocalAccidEntity, String>> {
    final MessageAccidSubscriber parent;

    MessageAccidResponseType(MessageAccidSubscriber parent) {
        this.parent = parent;
    }
}
