/*
 * Handles the two buttons of page.commonDialog. Both dismiss the dialog when it is present, and
 * only the confirm button then loads page.MyGoods in the page's WebView with its extra HTTP
 * headers.
 */
package com.dortavel.module;

import com.dortavel.widget.CommonDialog.DialogListener;

class MyGoodsDialogListener
  implements DialogListener
{
  final PayWebViewClient page;

  MyGoodsDialogListener(PayWebViewClient page)
  {
    this.page = page;
  }
  
  @Override
  public void clickCancel()
  {
    if (this.page.commonDialog != null) {
      this.page.commonDialog.dismiss();
    }
  }
  
  @Override
  public void clickSure()
  {
    if (this.page.commonDialog != null) {
      this.page.commonDialog.dismiss();
    }
    this.page.webView.loadUrl(this.page.MyGoods, this.page.additionalHttpHeaders);
  }
}
