package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.entity.JsonResponse;

/**
 * Gson type token for a response carrying one page of circle entries.
 */
class UserInfoActivity$11$2 extends TypeToken<JsonResponse<JsonDongCircleEntity, String>> {
    final UserInfoActivity$11 this$1;

    UserInfoActivity$11$2(
            final UserInfoActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
