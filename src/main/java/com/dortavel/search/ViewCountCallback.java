/*
 * Fixes the generic type so ArticleViewCounter can parse a reply into a JsonResponse carrying an
 * ArticleViewCountEntity.
 */
package com.dortavel.search;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.ArticleViewCountEntity;
import com.dortavel.util.JsonModel;

class ViewCountCallback extends JsonModel<JsonResponse<ArticleViewCountEntity, Object>>{

    final ArticleViewCounter outer;

    ViewCountCallback(ArticleViewCounter outer) {
        this.outer = outer;
    }
}
