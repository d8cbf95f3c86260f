package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.CSAccidEntity;
import com.dortavel.entity.JsonResponse;

class CSAccidTypeToken extends TypeToken<JsonResponse<CSAccidEntity, String>> {

    final P2PChatFragment fragment;

    CSAccidTypeToken(P2PChatFragment fragment) {
        this.fragment = fragment;
    }
}
