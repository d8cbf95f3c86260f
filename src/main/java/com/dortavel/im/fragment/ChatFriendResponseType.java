package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

/**
 * ChatFriendResponseType - 服务返回结果的类型
 */
class ChatFriendResponseType extends TypeToken<JsonResponse<Object, Object>> {
    final ChatFriendListFragment fragment;

    ChatFriendResponseType(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }
}
