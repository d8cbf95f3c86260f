/*
 * Handles a choice in the image option dialog by looking up the chosen label in the activity's
 * menuItems and closing the dialog. It then either saves the current page's image or opens a
 * decoded QR result in a browser. A remote URL is fetched as a bitmap by Glide and handed to
 * SaveImageTarget, while a local attachment path is copied into the app's image directory.
 */
package com.dortavel.nimim.chat.ui;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.nimim.chat.popup.ImageOptionDialog;
import com.dortavel.nimim.common.base.ImagePaths;
import com.dortavel.nimim.login.ImSession;

import java.io.File;
import java.io.IOException;

class MenuSelectListener implements ImageOptionDialog.OptionSelectListener {
    final ShowImgActivity activity;

    MenuSelectListener(ShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectItem(int which) {
        // which is an index into menuItems, so it must be below the list's current size.
        String item = activity.menuItems.get(which);
        if(activity.qrDialog != null && activity.qrDialog.isShowing()){
            activity.qrDialog.dismiss();
        }
        if (item == null) {
            return;
        }
        if (item.equals("保存到手机")) {
            // The ViewPager's current item, not selectedIndex, picks the message to save.
            ImageAttachment ia = (ImageAttachment) activity.messages.get(activity.viewPager.getCurrentItem()).getAttachment();
            if (!TextUtils.isEmpty(ia.getUrl())) {
                Glide.with(activity).load(ia.getUrl()).asBitmap().into(new SaveImageTarget(this));
            } else {
                try {
                    String orgPath = ia.getPath();
                    File iconOrg = new File(orgPath);
                    // The copy is named pic_ followed by the millisecond clock, so saves made in
                    // different milliseconds get distinct files.
                    String descPath = FileUtils.getExternalStoragePath() + ImagePaths.getImageDir(activity) + "pic_" + System.currentTimeMillis() + ".jpg";
                    File iconDesc = new File(descPath);
                    activity.copyFile(iconOrg, iconDesc);
                    ToastUtils.show(activity, "保存成功");
                    // The scan broadcast lets media apps see the new file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + descPath));
                    activity.sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(activity, "保存失败");
                }
            }
        } else if (item.equals("识别二维码")) {
            // Only an http or https result is opened; a blank or other result does nothing.
            if (!StringUtils.isBlank(activity.qrResult)) {
                if (URLUtil.isHttpUrl(activity.qrResult)
                        || URLUtil.isHttpsUrl(activity.qrResult)) {
                    ImSession.getChatListener().openBrowser(activity, activity.qrResult);
                }
            }
        }
    }
}
