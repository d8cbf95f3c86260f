package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.JsonResponse;

import java.util.List;

class SelectChatFriendListTypeToken extends TypeToken<JsonResponse<FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>>, Object>>{
    final SelectChatFriendSubscriber subscriber;

    SelectChatFriendListTypeToken(SelectChatFriendSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
