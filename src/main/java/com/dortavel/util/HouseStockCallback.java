/*
 * Handles the house-stock response for a LoadingDialogHelper: it closes the loading dialog, parses
 * the body into a HouseStockEntity and records its VIP flag in AppContext. It then opens a
 * HouseRequireDialog, or shows a toast when no send count remains. Errors close the dialog and
 * show either the API message or a network error.
 */
package com.dortavel.util;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.service.AppContext;
import com.dortavel.widget.HouseRequireDialog;

class HouseStockCallback extends StringObserver {

    final LoadingDialogHelper host;

    HouseStockCallback(LoadingDialogHelper host) {
        this.host = host;
    }

    @Override
    public void onNext(String result) {
        handleStockResponse(result);
    }

    public void handleStockResponse(String result) {
        if (host.activity == null)
            return;

        host.dismissLoadingDialog();

        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonResponse<HouseStockEntity, String> wrapper = gson.fromJson(result, new HouseStockResponseType(this).getType());
        HouseStockEntity stockEntity = wrapper.Data;
        // A response without Data leaves the screen as it is; the dialog has already been closed
        // above.
        if (stockEntity == null)
            return;

        // This shared static is written before the count check, so it is updated even when no
        // dialog opens.
        AppContext.IsVip = stockEntity.IsVip;

        if (stockEntity.CanSendCount > 0)
            new HouseRequireDialog(host.activity).setData(host.pendingNames, stockEntity, host.requestCount).show();

        else
            ActivityNavigator.showToast(host.activity, "速配房源数已满");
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
