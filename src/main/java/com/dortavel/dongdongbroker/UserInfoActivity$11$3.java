package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.Remark;

/**
 * Gson type token for a response carrying the remark data.
 */
class UserInfoActivity$11$3 extends TypeToken<JsonResponse<Remark, String>> {
    final UserInfoActivity$11 this$1;

    UserInfoActivity$11$3(
            final UserInfoActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
