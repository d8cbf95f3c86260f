/*
 * Subclassing TypeToken keeps JsonResponse<UserTypeEntity, Object> at runtime so Gson builds Data
 * as UserTypeEntity; the subscriber field is only stored.
 */
package com.dortavel.util;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserTypeEntity;

class UserRedirectTypeToken extends TypeToken<JsonResponse<UserTypeEntity, Object>>
{
    final UserRedirectSubscriber subscriber;

    UserRedirectTypeToken(UserRedirectSubscriber subscriber)
    {
        this.subscriber = subscriber;
    }
}
