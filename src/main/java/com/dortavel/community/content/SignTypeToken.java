/*
 * Gson type token for a JsonResponse of SignEntity and String, parsed in handleSignResponse.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SignEntity;

class SignTypeToken extends TypeToken<JsonResponse<SignEntity,String>> {

    SignTypeToken(BrokerVerifyPresenter ownerClass)
    {
        super();
    }

}
