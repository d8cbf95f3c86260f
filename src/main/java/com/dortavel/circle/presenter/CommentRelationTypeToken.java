/*
 * Gson type token that handleRelationResult uses to parse the relation response, whose Data is a
 * JsonCommentRelationEntity.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommentRelationEntity;

class CommentRelationTypeToken extends TypeToken<JsonResponse<JsonCommentRelationEntity, Object>> {
    final CommentDetailPresenter owner;

    CommentRelationTypeToken(CommentDetailPresenter owner) {
        this.owner = owner;
    }
}
