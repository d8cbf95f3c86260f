/*
 * Subclasses JsonModel with the concrete type JsonResponse<SubjectDataEntity, Object>, fixing the
 * reply type for SpecialFragment; it holds that fragment.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SubjectDataEntity;
import com.dortavel.util.JsonModel;

/**
 * 数据返回回调引用类型
 */
class SpecialResponseCallback extends JsonModel<JsonResponse<SubjectDataEntity, Object>> {

    final SpecialFragment fragment;

    SpecialResponseCallback(SpecialFragment fragment) {
        this.fragment = fragment;
    }
}
