/*
 * A subclass of Gson's TypeToken that captures JsonResponse<String, String> so
 * SellSourceSubscriber can parse sale replies.
 */
package com.dortavel.widget.dialog2;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class SellSourceTypeToken extends TypeToken<JsonResponse<String, String>> {


    final SellSourceSubscriber subscriber;

    SellSourceTypeToken(SellSourceSubscriber subscriber) {
        this.subscriber = subscriber;

    }
}
