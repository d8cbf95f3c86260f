/*
 * Gson type token that fixes the full generic type JsonResponse<JsonGroupMemberListEntity,
 * String>, so a JSON string can be parsed into that parameterised type.
 */
package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupMemberListEntity;

class ChatAtListMemberToken extends TypeToken<JsonResponse<JsonGroupMemberListEntity, String>> {
    final ChatAtListActivity activity;

    ChatAtListMemberToken(ChatAtListActivity chatAtListActivity) {
        this.activity = chatAtListActivity;
    }
}
