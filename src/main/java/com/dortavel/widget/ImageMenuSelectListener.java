/*
 * Acts on the option chosen in the long-press image menu. It closes the menu first, then matches
 * the chosen text rather than the position, because the QR option shifts the list. Choosing QR
 * shares the image with the decoded text. Choosing save downloads the image to a timestamped file,
 * and SaveImageCallback reports the outcome to the helper's handler.
 */
package com.dortavel.widget;

import android.content.Context;

import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.nimim.chat.popup.ImageOptionDialog;
import com.dortavel.util.WeixinShareUtil;
import com.dortavel.circle.util.ImageLoader2;

class ImageMenuSelectListener implements ImageOptionDialog.OptionSelectListener {
    final WebImageHelper helper;
    final Context context;

    ImageMenuSelectListener(WebImageHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void selectItem(int position) {
        if (helper.menuDialog != null && helper.menuDialog.isShowing()) {
            helper.menuDialog.dismiss();
        }
        //弹窗选中识别二维码
        if (!StringUtils.isBlank(helper.qrResult) && helper.discernText.equals(helper.menuItems.get(position))) {
            WeixinShareUtil.shareToWeixin(context, helper.pictures, helper.imageUrl, helper.qrResult);
        }
        //弹窗选中保存图片
        else if (helper.saveText.equals(helper.menuItems.get(position))) {
            //指定保存图片的路径
            String filename = "pic_" + System.currentTimeMillis() + ".jpg";
            String fullName = FileUtils.getExternalStoragePath() + "/dongdongbroker/Images/" + filename;
            // Every "/m/" in the URL is replaced with "/o/" before loading.
            ImageLoader2.getInstance().load(helper.context, helper.imageUrl.replace("/m/", "/o/")).setCallback(new SaveImageCallback(this)).saveTo(fullName);
        }
    }
}
