/*
 * Gson type token for a JsonResponse of UserInfo and Object, used by
 * BrokerVerifyPresenter.handleUserInfoResponse.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.UserInfo;

class UserInfoTypeToken extends TypeToken<JsonResponse<UserInfo,Object>> {

    UserInfoTypeToken(BrokerVerifyPresenter ownerClass)
    {
        super();
    }

}
