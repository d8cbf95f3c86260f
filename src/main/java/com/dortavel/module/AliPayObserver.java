/*
 * Parses the server's Alipay order response and, on status 200 with Data, builds a signed order
 * string for PayWebViewClient.pay. Other status codes show the server message as a toast, and
 * errors show a network notice.
 */
package com.dortavel.module;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.ChoosePayModeActivity;
import com.dortavel.entity.AliDownOrderEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class AliPayObserver
  extends StringObserver
{
  final PayWebViewClient page;

  AliPayObserver(PayWebViewClient page)
  {
    this.page = page;
  }
  
  public void handleAliResponse(String json)
  {
    // Stops early once the page context is invalid, so nothing reaches a closed screen.
    if (LifecycleUtils.isContextInvalid(this.page.mContext)) {
      return;
    }
    JsonResponse response = (JsonResponse)new Gson().fromJson(json, new AliDownOrderTypeToken(this).getType());
    if (response.StatsCode == 200)
    {
      if (response.Data != null)
      {
        // Order info X and sign S become X&sign="S"& followed by getSignType(), with the sign
        // quoted.
        String orderInfo = ChoosePayModeActivity.getOrderInfo(((AliDownOrderEntity)response.Data).OutTradeNo, ((AliDownOrderEntity)response.Data).Subject, ((AliDownOrderEntity)response.Data).Body, ((AliDownOrderEntity)response.Data).TotalFee, this.page.type) + "&sign=\"" + ((AliDownOrderEntity)response.Data).Sign + "\"&" + ChoosePayModeActivity.getSignType();
        this.page.pay(orderInfo);
      }
      return;
    }
    ActivityNavigator.showToast(this.page.mContext, response.Message);
  }
  
  @Override
  public void onError(Throwable e)
  {
    if (LifecycleUtils.isContextInvalid(this.page.mContext)) {
      return;
    }
    NetworkUtil.showNetworkError(this.page.mContext);
  }
  
  @Override
  public void onNext(String value)
  {
    handleAliResponse(value);
  }
}
