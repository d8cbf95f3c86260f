/*
 * Captures the generic type JsonResponse of ArrayList of ComplainEntity with String, so Gson can
 * parse the complaint list; the subscriber is only stored.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.ComplainEntity;
import com.dortavel.entity.JsonResponse;

import java.util.ArrayList;

class ComplaintListTypeToken extends TypeToken<JsonResponse<ArrayList<ComplainEntity>, String>> {

    final ComplaintListSubscriber subscriber;

    ComplaintListTypeToken(ComplaintListSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
