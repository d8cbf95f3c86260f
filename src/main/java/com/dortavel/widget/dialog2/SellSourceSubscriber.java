/*
 * Receives the server reply to a sale record sent by PriceClickListener for a type 1 price dialog.
 * It does nothing once the dialog's activity is no longer valid. StatsCode 200 shows a success
 * toast, stores the edited price on the entity and passes the entity to the dialog listener's
 * onSale. Any other code toasts the server Message, and a transport error shows the network error
 * notice without logging it.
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

class SellSourceSubscriber extends StringObserver {

    final   PriceClickListener clickListener;

    SellSourceSubscriber(PriceClickListener clickListener) {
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
                // SellSourceTypeToken supplies the full generic type, so Gson builds a
                // JsonResponse<String, String>.
                Type type = new SellSourceTypeToken(this).getType();
                JsonResponse<String, String> jsonResponse = gson.fromJson(json, type);
                if (jsonResponse.StatsCode == 200) {
                    LogUtils.logVerbose("dongdong", "出售房源成功");
                    ActivityNavigator.showToast(clickListener.priceDialog.activity, "出售房源成功");
                    clickListener.priceDialog.entity.setPrice(clickListener.priceDialog.priceEdit.getText().toString());

                        // The listener is optional, and without one the entity still keeps the new
                        // price.
                        if (clickListener.priceDialog.listener != null)
                            clickListener.priceDialog.listener.onSale(clickListener.priceDialog.entity);

                } else {
                    LogUtils.logVerbose("dongdong", "出售房源失败");
                    ActivityNavigator.showToast(clickListener.priceDialog.activity, jsonResponse.Message);
                }
    }

    @Override
    public void onError(Throwable e) {
            if (LifecycleUtils.isContextInvalid(clickListener.priceDialog.activity))
                return;
            NetworkUtil.showNetworkError(clickListener.priceDialog.activity);
    }
}
