package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonToken;

/**
 * Gson type token for the result of the unfollow request.
 */
class UserInfoActivity$11$5 extends TypeToken<JsonToken> {
    final UserInfoActivity$11 this$1;

    UserInfoActivity$11$5(
            final UserInfoActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
