/*
 * Handles messages on the page's handler. For what 0 it parses the payment result string into
 * PayResult and shows a toast chosen by its status, "9000", "8000" or anything else. Other message
 * codes are ignored.
 */
package com.dortavel.module;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortavel.entity.PayResult;

class PayResultHandler
  extends Handler
{
  final PayWebViewClient page;

  PayResultHandler(PayWebViewClient page)
  {
    this.page = page;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (message.what == 0)
    {
      PayResult result = new PayResult((String)message.obj);
      result.getResult();
      String resultStatus = result.getResultStatus();
      // Only status 9000 reloads returnUrl, and only when it is non-empty and on the expected
      // portal host.
      if (TextUtils.equals(resultStatus, "9000"))
      {
        Toast.makeText(this.page.mContext, "支付成功", 0).show();
        // An empty returnUrl, or one that Uri cannot get a host from, yields null and skips the
        // reload.
        String host = TextUtils.isEmpty(this.page.returnUrl) ? null : Uri.parse(this.page.returnUrl).getHost();
        // Requiring the dot before the suffix rejects hosts that only end with the same letters.
        if (host != null && (host.equals("payportal.example") || host.endsWith(".payportal.example"))) {
          this.page.webView.loadUrl(this.page.returnUrl, this.page.additionalHttpHeaders);
        }
      }
      else if (TextUtils.equals(resultStatus, "8000"))
      {
        Toast.makeText(this.page.mContext, "支付结果确认中", 0).show();
      }
      else
      {
        Toast.makeText(this.page.mContext, "支付失败", 0).show();
      }
    }
  }
}
