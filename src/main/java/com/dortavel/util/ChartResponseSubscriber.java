/*
 * Receives a string response for a LoadingDialogHelper. On success, Gson parses the body into a
 * list of strings, which is stored in the helper's pendingNames before helper.clear() is called.
 * On failure, the loading dialog closes and either the API error message or a network error is
 * shown.
 */
package com.dortavel.util;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;

import java.util.List;

class ChartResponseSubscriber extends StringObserver {

    final LoadingDialogHelper host;

    ChartResponseSubscriber(LoadingDialogHelper host) {
        this.host = host;
    }

    @Override
    public void onNext(String result) {
        handleResponse(result);
    }

    public void handleResponse(String result) {
        // When the helper's activity is null there is nothing to report to, so the response is
        // dropped.
        if (host.activity == null)
            return;

        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonResponse<List<String>, Object> wrapper = gson.fromJson(result, new StringListResponseType(this).getType());
        host.pendingNames = wrapper.Data;
        host.clear();
    }

    @Override
    public void onError(Throwable e) {
        if (host.activity == null)
            return;

        host.dismissLoadingDialog();

        if (e instanceof ApiException) {
            ActivityNavigator.showToast(host.activity.getApplicationContext(), e.getMessage());
        } else {
            NetworkUtil.showNetworkError(host.activity.getApplicationContext());
        }
    }

}
