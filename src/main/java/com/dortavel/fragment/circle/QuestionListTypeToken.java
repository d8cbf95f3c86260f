/*
 * Carries JsonResponse<QuestionListEntity, Object> for Gson; QuestionListSubscriber builds its
 * parse type from it once, and the stored subscriber is never read.
 */
package com.dortavel.fragment.circle;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.QuestionListEntity;

class QuestionListTypeToken extends TypeToken < JsonResponse < QuestionListEntity, Object >> {
    final QuestionListSubscriber subscriber;

    QuestionListTypeToken(QuestionListSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
