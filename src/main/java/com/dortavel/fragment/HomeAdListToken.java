/*
 * Gson type token for a JsonResponse whose data is a LinkedList of AdEntity, with String as its
 * second type argument.
 */
package com.dortavel.fragment;

import com.dortavel.entity.AdEntity;
import com.dortavel.entity.JsonResponse;

import java.util.LinkedList;

class HomeAdListToken extends com.google.gson.reflect.TypeToken<JsonResponse<LinkedList<AdEntity>, String>> {
    final HomeFragment2 fragment;

    HomeAdListToken(HomeFragment2 fragment) {
        this.fragment = fragment;
    }
}
