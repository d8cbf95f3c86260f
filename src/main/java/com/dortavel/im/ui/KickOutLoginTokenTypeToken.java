package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;

class KickOutLoginTokenTypeToken extends TypeToken<JsonResponse<LoginTokenKeyEntity, String>>{
    final KickOutReloginSubscriber subscriber;

    KickOutLoginTokenTypeToken(KickOutReloginSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
