/*
 * A subclass of Gson's TypeToken that captures JsonResponse<String, String> so
 * PriceChangeSubscriber can parse price replies.
 */
package com.dortavel.widget.dialog2;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class PriceChangeTypeToken extends TypeToken<JsonResponse<String, String>> {


    final PriceChangeSubscriber subscriber;

    PriceChangeTypeToken(PriceChangeSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
