/*
 * Gson type token for a JsonResponse whose Data is BrokerVerifyEntity and whose second type
 * argument is String.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;

class BrokerVerifyTypeToken extends TypeToken<JsonResponse<BrokerVerifyEntity, String>> {

    BrokerVerifyTypeToken(BrokerVerifyPresenter ownerClass)
    {
        super();
    }

}
