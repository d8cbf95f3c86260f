package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserInfo;

/**
 * Gson type token for a response carrying the user info data.
 */
class UserInfoActivity$11$1 extends TypeToken<JsonResponse<UserInfo, String>> {
    final UserInfoActivity$11 this$1;

    UserInfoActivity$11$1(
            final UserInfoActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
