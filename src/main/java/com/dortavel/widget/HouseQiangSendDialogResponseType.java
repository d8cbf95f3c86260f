/*
 * Gson TypeToken that captures the full generic response type for the send dialog's reply parser.
 */
package com.dortavel.widget;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.HouseRobEntity;
import com.dortavel.entity.JsonResponse;

/**
 * A subclass keeps the type arguments through erasure, so getType yields JsonResponse with
 * HouseRobEntity and String.
 */
class HouseQiangSendDialogResponseType extends TypeToken<JsonResponse<HouseRobEntity, String>> {
    HouseQiangSendDialogResponseType(HouseQiangSendDialogSubscriber houseQiangSendDialogSubscriber) {
        this.subscriber = houseQiangSendDialogSubscriber;
    }

    final HouseQiangSendDialogSubscriber subscriber;
}
