/*
 * Handles the server reply to a goods exchange started by PayWebViewClient.BuyGoods. On status 200
 * it shows the success dialog, lowers the cached DongMoney by the owner's GoldAmount, marks user
 * info as changed, broadcasts "action_buygoods" for gift items and calls the page's
 * ExchangeSuccess script with the goods id. Any other status shows the server message as a toast,
 * and a network failure shows the shared network error. Both paths do nothing once the owner's
 * context is no longer valid.
 */
package com.dortavel.module;

import android.content.Intent;

import com.dortavel.entity.BuyGoodsEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.common.util.NetworkUtil;

class BuyGoodsSubscriber extends StringObserver {

    final PayWebViewClient owner;

    BuyGoodsSubscriber(PayWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(String data) {
        handleResponse(data);
    }

    public void handleResponse(String result) {
        // The reply can arrive after the activity is gone, and the dialog, toast and WebView calls
        // below all need a live context.
        if (LifecycleUtils.isContextInvalid(owner.mContext))
            return;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The Type from BuyGoodsTypeToken carries the generic parameters, so Gson can build
        // JsonResponse<BuyGoodsEntity, String> with a typed Data field.
        java.lang.reflect.Type type = new BuyGoodsTypeToken(this).getType();
        JsonResponse<BuyGoodsEntity, String> response = gson.fromJson(result, type);
        if (response.StatsCode == 200) {
            // 兑换成功
            owner.exchangeSuccessDialog();
            // The balance lives in a per-user store named "dk_user_info" plus the user id, the
            // same store DialogClickHandler reads before buying.
            PreferenceStore userInfo = new PreferenceStore(owner.mContext, "dk_user_info" + owner.user.getUserId());
            int userDongMoney = userInfo.getInt("DongMoney", 0);
            userInfo.putInt("DongMoney", userDongMoney - owner.GoldAmount);
            AppContext.IsUserInfoChange = true;
            if (response.Data.IsGift) {
                Intent intent = new Intent();
                intent.setAction("action_buygoods");
                owner.mContext.sendBroadcast(intent);
            }
            try {
                // goodsId was set by BuyGoods before the request, so the script gets the id of the
                // item just bought.
                owner.webView.loadUrl("javascript:ExchangeSuccess('" + owner.goodsId + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityNavigator.showToast(owner.mContext, response.Message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isContextInvalid(owner.mContext))
            return;
        NetworkUtil.showNetworkError(owner.mContext);
    }
}
