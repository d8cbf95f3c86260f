/*
 * Gson type token for the raw JsonResponse, which handleAnswerPraiseResult reads only for its
 * status code and message.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class AnswerPraiseTypeToken extends TypeToken<JsonResponse> {
    final QuestionDetailsPresenter presenter;


    AnswerPraiseTypeToken(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }
}
