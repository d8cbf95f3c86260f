package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonToken;

/**
 * Gson type token for the result of the follow request.
 */
class UserInfoActivity$11$4 extends TypeToken<JsonToken> {
    final UserInfoActivity$11 this$1;

    UserInfoActivity$11$4(
            final UserInfoActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
