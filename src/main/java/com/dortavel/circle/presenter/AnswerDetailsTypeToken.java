/*
 * Gson type token for a JsonResponse carrying AnswerDetailsEntity data, so the generic type
 * survives parsing in handleAnswerDetailsResponse.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.AnswerDetailsEntity;

/**
     * 问题回答
     */
    class AnswerDetailsTypeToken extends TypeToken<JsonResponse<AnswerDetailsEntity, Object>> {
        final AnswerDetailsPresenter owner;

        AnswerDetailsTypeToken(AnswerDetailsPresenter owner) {
            this.owner = owner;
        }
    }
