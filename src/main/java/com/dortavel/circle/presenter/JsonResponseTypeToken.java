/*
 * Gson type token for the raw JsonResponse type, used by handleCollectResponse to read the status
 * code and message.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

/**
     * 收藏
     */
    class JsonResponseTypeToken extends TypeToken<JsonResponse> {
        final AnswerDetailsPresenter owner;

        JsonResponseTypeToken(AnswerDetailsPresenter owner) {
            this.owner = owner;
        }
    }
