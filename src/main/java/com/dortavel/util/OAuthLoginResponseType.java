/*
 * Gson TypeToken for JsonResponse<OAuthsLoginEntity,String>, used to parse OAuth login replies.
 */
package com.dortavel.util;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.OAuthsLoginEntity;

final class OAuthLoginResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<OAuthsLoginEntity,String>> {}
