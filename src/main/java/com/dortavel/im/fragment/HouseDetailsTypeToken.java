package com.dortavel.im.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.HouseDetailsEntity;
import com.dortavel.entity.JsonResponse;

import java.util.ArrayList;

class HouseDetailsTypeToken extends TypeToken<JsonResponse<ArrayList<HouseDetailsEntity>, String>> {

    final HouseShareSubscriber subscriber;

    HouseDetailsTypeToken(HouseShareSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
