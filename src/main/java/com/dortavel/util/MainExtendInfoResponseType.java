/*
 * Gson TypeToken for JsonResponse<MainExtendInfoEntity, Object>; MainExtendInfoSubscriber builds
 * one per reply to get the generic type.
 */
package com.dortavel.util;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MainExtendInfoEntity;

class MainExtendInfoResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<MainExtendInfoEntity, Object>> {
    final MainExtendInfoSubscriber subscriber;

    MainExtendInfoResponseType(MainExtendInfoSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
