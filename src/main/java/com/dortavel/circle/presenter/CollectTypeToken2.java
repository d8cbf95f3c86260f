/*
 * Gson type token that handleCollectResult uses to parse a collect response into JsonResponse.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class CollectTypeToken2 extends TypeToken<JsonResponse> {
    final CommentDetailPresenter owner;

    CollectTypeToken2(CommentDetailPresenter presenter) {
        this.owner = presenter;
    }
}
