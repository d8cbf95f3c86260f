/*
 * Gson type token capturing JsonPushEntity for parsing push data; it also keeps the receiver that
 * created it.
 */
package com.dortavel.push.receiver;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonPushEntity;

class PushEntityTypeToken extends TypeToken<JsonPushEntity> {
    final BaiduPushMessageReceiver receiver;

    PushEntityTypeToken(BaiduPushMessageReceiver receiver) {
        this.receiver = receiver;
    }
}
