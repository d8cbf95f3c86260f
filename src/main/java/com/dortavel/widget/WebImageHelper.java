/*
 * Adds a long-press image menu to a WebView. attachTo builds a save-and-cancel option dialog and
 * installs the long-click listener. The listeners, callbacks and ImageHandler share the package
 * fields: imageUrl is set on each press, menuItems and qrResult follow QR decoding, and the option
 * listener reads them all to share or save the image.
 */
package com.dortavel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.nimim.chat.popup.ImageOptionDialog;

import java.util.ArrayList;

/**
 * webview链接长按图片功能
 * <p/>
 */
public class WebImageHelper {
    /**
     * The application context, so toasts and strings do not depend on a particular screen.
     */
    Context context;
    ImageOptionDialog menuDialog;
    /**
     * 长按图片弹出的选项
     * 包括保存、识别二维码
     */
    ArrayList<String> menuItems = new ArrayList<>();
    String imageUrl = "";
    String discernText = "";
    String saveText = "";
    /**
     * Null before the first decode, "" after a failed one, or the decoded text.
     */
    String qrResult;
    ArrayList<CommentPic> pictures;

    /**
     * 处理二维码识别和图片保存结果的消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ImageHandler(this);

    public void setPictures(ArrayList<CommentPic> pictures) {
        this.pictures = pictures;
    }

    /**
     * 在webview初始化的时候，必须调用这个方法，使webview支持长按图片功能
     *
     * @param webView webview
     */
    public void attachTo(WebView webView) {
        if (webView == null) {
            // A null WebView leaves everything untouched, including the menu.
            return;
        }
        initMenu(webView.getContext());
        webView.setOnLongClickListener(new WebViewLongClickListener(this, webView));
    }

    private void initMenu(Context context) {
        this.context = context.getApplicationContext();
        discernText = this.context.getString(R.string.discern_qr_code);
        saveText = this.context.getString(R.string.save_image);
        menuItems.add(saveText);
        menuItems.add(this.context.getString(com.dortavel.nimim.R.string.cancel));
        // The dialog uses the WebView's own context, not the application context, because a dialog
        // needs a window to attach to.
        menuDialog = new ImageOptionDialog(context, menuItems, com.dortavel.common.R.style.notitle_dialog);
        menuDialog.setOptionSelectListener(new ImageMenuSelectListener(this, context));
    }
}
