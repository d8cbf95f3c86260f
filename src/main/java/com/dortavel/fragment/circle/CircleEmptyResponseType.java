/*
 * Gson TypeToken for a JsonResponse whose data and extra payloads are both parsed as plain Object.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.JsonResponse;

class CircleEmptyResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<Object, Object>> {
        private final CircleHomePageFragment circleFragment;

        CircleEmptyResponseType(CircleHomePageFragment fragment) {
            this.circleFragment = fragment;
        }
    }
