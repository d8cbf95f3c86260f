/*
 * Calls the Alipay SDK's PayTask.pay with the order string and posts the raw result to the page's
 * handler as message what 0, which PayResultHandler parses.
 */
package com.dortavel.module;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask
  implements Runnable
{
  final PayWebViewClient page;
  final String url;

  AlipayTask(PayWebViewClient page, String url)
  {
    this.page = page;
    this.url = url;
  }
  
  @Override
  public void run()
  {
    String result = new PayTask(this.page.mContext).pay(this.url, true);
    Message message = new Message();
    message.what = 0;
    message.obj = result;
    this.page.mHandler.sendMessage(message);
  }
}
