/*
 * Binds JsonModel to a JsonResponse whose data is a ToutiaoDataEntity and keeps a reference to the
 * pager fragment; it adds no behaviour of its own.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.toutiao.ToutiaoDataEntity;
import com.dortavel.util.JsonModel;

class ToutiaoPagerRequest extends JsonModel<JsonResponse<ToutiaoDataEntity, Object>> {
    final ToutiaoPagerFragment fragment;

    ToutiaoPagerRequest(ToutiaoPagerFragment fragment) {
        this.fragment = fragment;
    }
}
