package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.ErrorEntity;
import com.dortavel.entity.JsonResponse;

/**
 * Gson type token for the chat check response carrying error data.
 */
class UserInfoActivity$16$1 extends TypeToken<JsonResponse<ErrorEntity, String>> {
    final UserInfoActivity$16 this$1;

    UserInfoActivity$16$1(
            final UserInfoActivity$16 this$1) {
        this.this$1 = this$1;
    }
}
