/*
 * Gson type token for a JsonResponse of UserInfo with String as the second argument, used by
 * UserInfoSubscriber.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfo;

class UserInfoStringTypeToken extends TypeToken<JsonResponse<UserInfo,String>> {

    UserInfoStringTypeToken(UserInfoSubscriber ownerClass)
    {
        super();
    }

}
