package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.JsonResponse;

import java.util.List;

class FriendListTypeToken extends TypeToken<JsonResponse<FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>>, Object>> {

    final ChatFriendListFragment fragment;

    FriendListTypeToken(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }
}
