/*
 * Applies the server's verification status to the cached broker record: the reply is parsed with
 * Gson through BrokerVerifyTypeToken and, on success, written into BrokerHelper.brokerInfo and
 * saved through BrokerHelper.daoManager.
 */
package com.dortavel.util;

import com.google.gson.Gson;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;

final class BrokerVerifySubscriber extends StringObserver
{
    public void handleVerifyResponse(String json)
    {
        JsonResponse response = (JsonResponse)new Gson().fromJson(json, new BrokerVerifyTypeToken(this).getType());
        // Other status codes leave the record untouched.
        if (response.StatsCode == 200)
        {
            // Relies on brokerInfo and daoManager already being set, which checkCertification
            // ensures before sending the request.
            BrokerHelper.brokerInfo.setIsValid(((BrokerVerifyEntity)response.Data).IsValid);
            BrokerHelper.brokerInfo.setModifyNameStatus(((BrokerVerifyEntity)response.Data).ModifyNameStatus);
            BrokerHelper.brokerInfo.setPhotoType(((BrokerVerifyEntity)response.Data).PhotoType);
            BrokerHelper.brokerInfo.setIsValidStr(((BrokerVerifyEntity)response.Data).IsValidStr);
            BrokerHelper.brokerInfo.setModifyNameStatusStr(((BrokerVerifyEntity)response.Data).ModifyNameStatusStr);
            BrokerHelper.brokerInfo.setPhotoTypeStr(((BrokerVerifyEntity)response.Data).PhotoTypeStr);
            // Saving after the updates lets the next getBrokerInfo, which reloads from the store,
            // see the new IsValid.
            BrokerHelper.daoManager.clearUser();
            BrokerHelper.daoManager.saveUser(BrokerHelper.brokerInfo);
        }
    }

    /**
     * Errors are ignored and the cached record stays as it was.
     */
    @Override
    public void onError(Throwable e)
    {
    }

    @Override
    public void onNext(String result)
    {
        handleVerifyResponse(result);
    }
}
