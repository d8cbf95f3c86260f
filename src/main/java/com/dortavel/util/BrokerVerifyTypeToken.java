/*
 * Subclassing TypeToken keeps JsonResponse<BrokerVerifyEntity, String> at runtime so Gson builds
 * Data as BrokerVerifyEntity; the subscriber field is only stored.
 */
package com.dortavel.util;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;

class BrokerVerifyTypeToken extends TypeToken<JsonResponse<BrokerVerifyEntity, String>>
{
    final BrokerVerifySubscriber subscriber;

    BrokerVerifyTypeToken(BrokerVerifySubscriber subscriber)
    {
        this.subscriber = subscriber;
    }
}
