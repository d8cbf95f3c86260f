/*
 * Gson type token for the raw JsonResponse, which handleCollectResult reads only for its status
 * code and message.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class CollectTypeToken extends TypeToken<JsonResponse> {
    final QuestionDetailsPresenter presenter;


    CollectTypeToken(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }
}
