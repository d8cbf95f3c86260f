/*
 * Carries the full generic type JsonResponse<List<AttentionCommunityEntity>, Object> for Gson,
 * which reads it from this subclass declaration; the fragment reference is only stored.
 */
package com.dortavel.fragment.circle;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.AttentionCommunityEntity;

import java.util.List;

class CircleHomeAttentionTypeToken extends TypeToken < JsonResponse < List < AttentionCommunityEntity >, Object> > {
    final CircleHomePageFragment fragment;

    CircleHomeAttentionTypeToken(CircleHomePageFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
