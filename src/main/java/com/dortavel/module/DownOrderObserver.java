/*
 * Parses the server's order response with DownOrderTypeToken and, on status 200, passes the
 * returned payment fields to PayWebViewClient.sendWxPayReq. Other status codes show the server
 * message as a toast. onNext routes each response here, and onError shows a network-error notice.
 */
package com.dortavel.module;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.DownOrderEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class DownOrderObserver
  extends StringObserver
{
  final PayWebViewClient page;

  DownOrderObserver(PayWebViewClient page)
  {
    this.page = page;
  }
  
  public void handleResponse(String json)
  {
    // Returns early when the page context is no longer valid, so nothing reaches a closed screen.
    if (LifecycleUtils.isContextInvalid(this.page.mContext)) {
      return;
    }
    JsonResponse response = (JsonResponse)new Gson().fromJson(json, new DownOrderTypeToken(this).getType());
    if (response.StatsCode == 200)
    {
      // A 200 without Data ends with no request and no toast.
      if (response.Data != null)
      {
        String appId = ((DownOrderEntity)response.Data).Appid;
        int partnerId = ((DownOrderEntity)response.Data).PartnerId;
        String prepayId = ((DownOrderEntity)response.Data).PrepayId;
        String packageValue = ((DownOrderEntity)response.Data).Package;
        String nonceStr = ((DownOrderEntity)response.Data).NonceStr;
        int timestamp = ((DownOrderEntity)response.Data).Timestamp;
        String sign = ((DownOrderEntity)response.Data).Sign;
        String outTradeNo = ((DownOrderEntity)response.Data).OutTradeNo;
        // The argument order must match sendWxPayReq's parameters, and partnerId and timestamp
        // arrive as ints.
        this.page.sendWxPayReq(appId, partnerId, prepayId, packageValue, nonceStr, timestamp, sign);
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
    handleResponse(value);
  }
}
