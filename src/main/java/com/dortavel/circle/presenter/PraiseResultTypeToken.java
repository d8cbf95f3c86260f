/*
 * Gson type token for the raw JsonResponse, which handlePraiseResult reads only for its status
 * code and message.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class PraiseResultTypeToken extends TypeToken<JsonResponse> {
    final QuestionDetailsPresenter presenter;


    PraiseResultTypeToken(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }
}
