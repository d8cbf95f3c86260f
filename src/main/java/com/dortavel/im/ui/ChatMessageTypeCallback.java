/*
 * Gson type token for a JsonResponse holding an ArrayList of Chat_Message; DongMsgCallback passes
 * its getType() to fromJson.
 */
package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.Chat_Message;
import com.dortavel.entity.JsonResponse;

import java.util.ArrayList;

class ChatMessageTypeCallback extends TypeToken<JsonResponse<ArrayList<Chat_Message>, String>> {
    final DongMsgCallback owner;

    ChatMessageTypeCallback(DongMsgCallback callback) {
        owner = callback;
    }
}
