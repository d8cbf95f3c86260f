/*
 * Gson type token for a JsonResponse carrying AnswerExtentionEntity data, so
 * handleExtensionResponse gets typed extension flags.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.AnswerExtentionEntity;

/**
     * 问题回答扩展信息
     */
    class AnswerExtentionTypeToken extends TypeToken<JsonResponse<AnswerExtentionEntity, Object>> {
        final AnswerDetailsPresenter owner;

        AnswerExtentionTypeToken(AnswerDetailsPresenter owner) {
            this.owner = owner;
        }
    }
