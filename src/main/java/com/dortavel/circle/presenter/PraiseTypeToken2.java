/*
 * Gson type token that PraiseSubscriber4 uses to parse a reply praise response with untyped Data.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class PraiseTypeToken2 extends TypeToken<JsonResponse<Object, Object>> {
    final PraiseSubscriber4 owner;

    PraiseTypeToken2(PraiseSubscriber4 owner) {
        this.owner = owner;
    }
}
