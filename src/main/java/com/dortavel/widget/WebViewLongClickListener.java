/*
 * On a long press over an image, records the image URL, resets the menu to its save and cancel
 * options, shows the menu, and starts QR decoding of the view. The decode result reaches the
 * helper's handler through QrAnalyzeCallback.
 */
package com.dortavel.widget;

import android.view.View;
import android.webkit.WebView;

import com.dortavel.nimim.common.util.QrCodeDecoder;

class WebViewLongClickListener implements View.OnLongClickListener {
    final WebImageHelper helper;
    final WebView webView;


    WebViewLongClickListener(WebImageHelper helper, WebView webView) {
        this.helper = helper;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 获取图片的弹窗菜单
            helper.imageUrl = result.getExtra();
            // Removes the QR option left from an earlier press, so it reappears only if this image
            // decodes.
            if (helper.menuItems.contains(helper.discernText)) {
                helper.menuItems.remove(helper.discernText);
                helper.menuDialog.refreshAdapter();
            }
            helper.menuDialog.show();

            // 解析图片的二维码
            QrCodeDecoder.decodeView(webView, new QrAnalyzeCallback(this));
        }
        // Returning false leaves the event unconsumed, so the WebView's own long-press handling
        // still runs.
        return false;
    }
}
