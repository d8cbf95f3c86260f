/*
 * Gson type token resolving to JsonResponse parameterized with QuestionExtentionEntity and Object,
 * so Data parses as the extension entity.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.QuestionExtentionEntity;

class ExtensionTypeToken extends TypeToken<JsonResponse<QuestionExtentionEntity, Object>> {
    final QuestionDetailsPresenter presenter;


    ExtensionTypeToken(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }
}
