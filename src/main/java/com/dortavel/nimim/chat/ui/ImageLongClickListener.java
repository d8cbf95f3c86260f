/*
 * Long-press handler for a pager image that looks up the message at the activity's selected index.
 * Only when its image attachment has a non-blank URL does it start QR decoding of the shown image
 * and open the option dialog with a rebuilt entry list. Decoding results arrive later through
 * QrAnalyzeCallback.
 */
package com.dortavel.nimim.chat.ui;

import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.nimim.chat.ui.ShowImgActivity.ImagePagerAdapter;
import com.dortavel.nimim.common.util.QrCodeDecoder;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImagePagerAdapter adapter;
    final GestureImageView imageView;

    ImageLongClickListener(ImagePagerAdapter adapter, GestureImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public boolean onLongClick(View v) {
        IMMessage message = adapter.activity.messages.get(adapter.activity.selectedIndex);
        ImageAttachment ia = (ImageAttachment) message.getAttachment();
        if (StringUtils.isBlank(ia.getUrl())){
            return true;
        }
        QrCodeDecoder.decodeView(imageView, new QrAnalyzeCallback(this));
        // The list is cleared first so repeated long presses don't pile up entries, and
        // refreshAdapter runs before show so the dialog lists the new set.
        adapter.activity.menuItems.clear();
        adapter.activity.menuItems.add("保存到手机");
        adapter.activity.menuItems.add("取消");
        adapter.activity.qrDialog.refreshAdapter();
        adapter.activity.qrDialog.show();
        return false;
    }
}
