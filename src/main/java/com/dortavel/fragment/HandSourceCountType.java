package com.dortavel.fragment;

import com.dortavel.entity.HandSourceCountEntity;
import com.dortavel.entity.JsonResponse;

/**
 * Its getType() result is passed to the parser in HandSourceCountCallback.
 */
class HandSourceCountType extends com.a.a.c.a_2<JsonResponse<HandSourceCountEntity, Object>> {

    final HandSourceCountCallback owner;

    HandSourceCountType(HandSourceCountCallback owner) {
        this.owner = owner;
    }
}
