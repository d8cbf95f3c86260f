/*
 * Gson type token for the raw JsonResponse type; handleCommentPraiseResponse reads only StatsCode
 * and Message from it.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

/**
     * 点赞
     */
    class CommentPraiseTypeToken extends TypeToken<JsonResponse> {
        final AnswerDetailsPresenter owner;

        CommentPraiseTypeToken(AnswerDetailsPresenter owner) {
            this.owner = owner;
        }
    }
