/*
 * A JsonModel typed for a response holding a list of category pairs, created with the
 * ToutiaoFragment that owns it.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.util.JsonModel;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.toutiao.CategoryPairEntity;

import java.util.List;

class CategoryListCallback extends JsonModel<JsonResponse<List<CategoryPairEntity>, Object>> {
    final ToutiaoFragment owner;

    CategoryListCallback(ToutiaoFragment fragment) {
        owner = fragment;
    }
}
