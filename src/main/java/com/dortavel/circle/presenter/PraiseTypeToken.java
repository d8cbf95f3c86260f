/*
 * Gson type token for the raw JsonResponse type, read by handlePraiseAnswerResponse for status and
 * message.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

/**
     * 回答点赞
     */
    class PraiseTypeToken extends TypeToken<JsonResponse> {
        final AnswerDetailsPresenter owner;

        PraiseTypeToken(AnswerDetailsPresenter owner) {
            this.owner = owner;
        }
    }
