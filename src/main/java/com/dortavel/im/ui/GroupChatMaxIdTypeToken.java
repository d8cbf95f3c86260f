package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.TeamContentMaxId;

class GroupChatMaxIdTypeToken extends TypeToken<JsonResponse<TeamContentMaxId, Object>>{
    final GroupChatMaxIdSubscriber subscriber;

    GroupChatMaxIdTypeToken(GroupChatMaxIdSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
