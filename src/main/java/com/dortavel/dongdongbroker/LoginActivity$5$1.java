package com.dortavel.dongdongbroker;

import com.a.a.c.a_2;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;

// 登录密钥响应的类型标记
class LoginActivity$5$1 extends a_2<JsonResponse<LoginTokenKeyEntity, String>> {

    LoginActivity$5$1(LoginActivity$5 loginActivity$5) {
        listener = loginActivity$5;
    }
    final LoginActivity$5 listener;
}
