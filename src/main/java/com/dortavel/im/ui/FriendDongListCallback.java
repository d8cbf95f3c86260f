/*
 * Gson type token for a JsonResponse whose data is a FriendDongListResponse with two lists of
 * ChatFriendEntity; it keeps a reference to the CircleShareChooseFriendsSubscriber that creates
 * it.
 */
package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.JsonResponse;

import java.util.List;

class FriendDongListCallback extends TypeToken<JsonResponse<FriendDongListResponse<List<ChatFriendEntity>, List<ChatFriendEntity>>, Object>> {
    final CircleShareChooseFriendsSubscriber owner;

    FriendDongListCallback(CircleShareChooseFriendsSubscriber subscriber) {
        this.owner = subscriber;
    }
}
