/*
 * Gson type token that handleCommentResult uses to parse the comment detail response, whose Data
 * is a JsonComment.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonComment;

class CommentTypeToken extends TypeToken<JsonResponse<JsonComment, Object>> {
    final CommentDetailPresenter owner;

    CommentTypeToken(CommentDetailPresenter owner) {
        this.owner = owner;
    }
}
