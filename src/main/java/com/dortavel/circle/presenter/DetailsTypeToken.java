/*
 * Gson type token resolving to JsonResponse parameterized with QuestionDetailsEntity and Object,
 * so Data parses as the question details.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.QuestionDetailsEntity;

class DetailsTypeToken extends TypeToken<JsonResponse<QuestionDetailsEntity, Object>> {
    final QuestionDetailsPresenter presenter;


    DetailsTypeToken(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }
}
