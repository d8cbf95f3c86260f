/*
 * Gson type token that handleReplyPraiseList uses to parse reply praise statuses, whose Data is a
 * list of ReplyPraiseStatusEntity.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ReplyPraiseStatusEntity;

import java.util.List;

class PraiseStatusTypeToken extends TypeToken<JsonResponse<List<ReplyPraiseStatusEntity>, Object>> {
    final CommentDetailPresenter owner;

    PraiseStatusTypeToken(CommentDetailPresenter presenter) {
        this.owner = presenter;
    }
}
