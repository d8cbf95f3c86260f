/*
 * Handles result codes posted to WebImageHelper's handler: 200 and 300 come from QR decoding, and
 * 400 and 500 from saving an image. A successful decode adds the QR option to the long-press menu
 * and stores the text, a failed one clears the text, and save results show a toast. Messages run
 * on the looper of the thread that built the helper.
 */
package com.dortavel.widget;

import android.os.Handler;
import android.os.Message;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

/**
 * 处理二维码识别和图片保存结果的消息
 */
class ImageHandler extends Handler {
    final WebImageHelper helper;

    ImageHandler(WebImageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //识别二维码成功
            case 200: {
                //弹出的选项为保存、识别二维码
                if (helper.menuItems != null && !helper.menuItems.isEmpty()) {
                    // Inserts the QR option at index 1, between save and cancel as initMenu
                    // created them. The long-click listener removes it before the menu is next
                    // shown.
                    helper.menuItems.add(1, helper.discernText);
                    helper.menuDialog.refreshAdapter();
                }
                helper.qrResult = (String) msg.obj;
                break;
            }
            //识别二维码失败
            case 300: {
                // An empty result makes ImageMenuSelectListener's blank check skip the share
                // branch.
                helper.qrResult = "";
                break;
            }
            //保存图片成功
            case 400: {
                ActivityNavigator.showToast(helper.context,R.string.save_image_success);
                break;
            }
            //保存图片失败
            case 500: {
                ActivityNavigator.showToast(helper.context,R.string.save_image_fail);
                break;
            }
            default:
                break;
        }
    }
}
