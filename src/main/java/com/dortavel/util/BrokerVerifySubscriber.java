package com.dortavel.util;

import com.google.gson.Gson;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;

/**
 * Applies the verification status to the cached broker and persists it. Relies on BrokerHelper
 * having loaded brokerInfo and daoManager first.
 */
final class BrokerVerifySubscriber extends StringObserver
{
    public void handleVerifyResponse(String paramString)
    {
        JsonResponse localJsonResponse = (JsonResponse)new Gson().fromJson(paramString, new BrokerVerifyTypeToken(this).getType());
        if (localJsonResponse.StatsCode == 200)
        {
            BrokerHelper.brokerInfo.setIsValid(((BrokerVerifyEntity)localJsonResponse.Data).IsValid);
            BrokerHelper.brokerInfo.setModifyNameStatus(((BrokerVerifyEntity)localJsonResponse.Data).ModifyNameStatus);
            BrokerHelper.brokerInfo.setPhotoType(((BrokerVerifyEntity)localJsonResponse.Data).PhotoType);
            BrokerHelper.brokerInfo.setIsValidStr(((BrokerVerifyEntity)localJsonResponse.Data).IsValidStr);
            BrokerHelper.brokerInfo.setModifyNameStatusStr(((BrokerVerifyEntity)localJsonResponse.Data).ModifyNameStatusStr);
            BrokerHelper.brokerInfo.setPhotoTypeStr(((BrokerVerifyEntity)localJsonResponse.Data).PhotoTypeStr);
            // The stored user is cleared before saving, so it is replaced rather than added.
            BrokerHelper.daoManager.clearUser();
            BrokerHelper.daoManager.saveUser(BrokerHelper.brokerInfo);
        }
    }

    /**
     * Network errors are ignored and the cached status stays unchanged.
     */
    @Override
    public void onError(Throwable paramThrowable)
    {
    }

    @Override
    public void onNext(String paramObject)
    {
        handleVerifyResponse(paramObject);
    }
}
