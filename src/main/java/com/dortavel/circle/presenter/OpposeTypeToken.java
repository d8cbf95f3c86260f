/*
 * Gson type token for the raw JsonResponse type, read by handleOpposeResponse for status and
 * message.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

/**
     * 反对
     */
    class OpposeTypeToken extends TypeToken<JsonResponse> {
        final AnswerDetailsPresenter owner;

        OpposeTypeToken(AnswerDetailsPresenter owner) {
            this.owner = owner;
        }
    }
