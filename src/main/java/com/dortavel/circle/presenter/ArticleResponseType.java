/*
 * Gson type token for a raw JsonResponse, holding the CommentDetailPresenter it was created for.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class ArticleResponseType extends TypeToken<JsonResponse> {
    final CommentDetailPresenter presenter;

    ArticleResponseType(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
