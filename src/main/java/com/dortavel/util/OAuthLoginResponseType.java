package com.dortavel.util;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.OAuthsLoginEntity;

/**
 * The type argument must match the cast in parseOAuthLoginResponse.
 */
final class OAuthLoginResponseType extends com.a.a.c.a_2<JsonResponse<OAuthsLoginEntity,String>> {}
