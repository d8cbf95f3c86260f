package com.dortavel.fragment.circle;

import com.dortavel.entity.JsonResponse;

/**
 * Response shape with Object in both data slots of JsonResponse.
 */
class CircleEmptyResponseType extends com.a.a.c.a_2<JsonResponse<Object, Object>> {
        private final CircleHomePageFragment circleFragment;

        CircleEmptyResponseType(CircleHomePageFragment fragment) {
            this.circleFragment = fragment;
        }
    }
