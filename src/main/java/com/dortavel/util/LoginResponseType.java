/*
 * Gson TypeToken for JsonResponse<LoginEntity,String>, used to parse login replies.
 */
package com.dortavel.util;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginEntity;

final class LoginResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<LoginEntity,String>> {}
