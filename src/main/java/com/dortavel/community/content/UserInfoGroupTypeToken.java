/*
 * Gson type token for a JsonResponse of UserInfoGroupList and String, used by
 * UserInfoGroupSubscriber when parsing.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfoGroupList;

class UserInfoGroupTypeToken extends TypeToken<JsonResponse<UserInfoGroupList,String>> {

    UserInfoGroupTypeToken(UserInfoGroupSubscriber ownerClass)
    {
        super();
    }

}
