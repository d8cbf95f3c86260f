/*
 * Receives the server reply to a price adjustment started by PriceClickListener and shows the
 * result in the price dialog. Replies are ignored once the dialog's activity is no longer valid. A
 * JSON body with StatsCode 200 stores the edited price text on the dialog's entity and passes the
 * entity to the dialog listener's onUpdate. Any other code shows the server Message as a toast,
 * and a transport error is logged and shows the network error notice.
 */
package com.dortavel.widget.dialog2;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

import java.lang.reflect.Type;

class PriceChangeSubscriber extends StringObserver {

    final PriceClickListener clickListener;

    PriceChangeSubscriber(PriceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNext(String json) {

        handleResponse(json);

      }

    public void handleResponse(String json){
        if (LifecycleUtils.isContextInvalid(clickListener.priceDialog.activity))
                return;
        Gson gson = new Gson();
        // The type token carries the generic JsonResponse<String, String> type, so Gson can parse
        // into it even though the type arguments are erased.
        Type type = new PriceChangeTypeToken(this).getType();
        JsonResponse<String, String> jsonResponse = gson.fromJson(json, type);
        if (jsonResponse.StatsCode == 200) {
            LogUtils.logVerbose("dongdongbroker", "调价成功");
            ActivityNavigator.showToast(clickListener.priceDialog.activity, "调价成功");
            clickListener.priceDialog.entity.setPrice(clickListener.priceDialog.priceEdit.getText().toString());
            if (clickListener.priceDialog.listener != null)
                clickListener.priceDialog.listener.onUpdate(clickListener.priceDialog.entity);
        } else {
            LogUtils.logVerbose("dongdong", "调价失败" + jsonResponse.Message);
            ActivityNavigator.showToast(clickListener.priceDialog.activity, jsonResponse.Message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isContextInvalid(clickListener.priceDialog.activity))
            return;
        LogUtils.logError("dongdong", e.getMessage());
        NetworkUtil.showNetworkError(clickListener.priceDialog.activity);
    }
}
