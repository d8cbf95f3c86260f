package com.dortavel.search;

import com.dortavel.entity.JsonResponse;

final class JsonResponseTypeToken extends com.a.a.c.a_2<JsonResponse> {
    }
