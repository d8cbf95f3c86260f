package com.dortavel.nimim.chat.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.ScreenUtils;
import com.dortavel.nimim.common.bitmap.BitmapDecoder;
import com.dortavel.nimim.common.bitmap.ImageSizer;
import com.dortavel.nimim.common.widget.MsgThumbImageView;

import java.io.File;
import java.util.Locale;

/**
 * 类的描述：视频、图片消息缩略图对应的viewholder基类
 */
public abstract class MsgThumbItemHolder extends BaseMessageItem {

    protected MsgThumbImageView thumbImage;
    protected View progressCover;
    protected TextView progressText;

    @Override
    protected void initContentViews() {
        thumbImage = (MsgThumbImageView) findView(R.id.imgv_pic);
        progressBar = (ProgressBar) findView(R.id.pb_message_item_thumb);
        progressCover = findView(R.id.llyt_progress_cover);
        progressText = (TextView) findView(R.id.tv_message_item_thumb);
    }

    @Override
    protected void bindContent() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();
        if (!TextUtils.isEmpty(thumbPath)) {
            loadThumb(thumbPath);
        } else if (!TextUtils.isEmpty(path)) {
            loadThumb(buildThumbPath(path));
        } else {
            loadThumb(null);
            if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachmentIfNeeded();
            }
        }
        updateAvatar();
    }

    private void updateAvatar() {
        FileAttachment attach = (FileAttachment) message.getAttachment();
        if (!TextUtils.isEmpty(attach.getPath()) || !TextUtils.isEmpty(attach.getThumbPath())) {
            // to do nothing
        } else if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
            alertView.setVisibility(View.VISIBLE);
        } else {
            alertView.setVisibility(View.GONE);
        }
        // 正在发送，或者正在下载缩略图
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }
        progressText.setText(String.format(Locale.US, "%d%%", (int) (getEventHandler().getTransferProgress(message) * 100.0F)));
    }

    private void loadThumb(String url) {
        // 需要测量出缩略图imageview大小
        measureImage(url);
        if (url != null) {
            thumbImage.loadAsPath(url, updateTime(), updateTime(), bindClickListeners());
        } else {
            thumbImage.loadAsResource(R.drawable.bg_default_img_nim, 30, 20, bindClickListeners());
        }
    }

    private void measureImage(String path) {
        int[] bound = null;
        if (path != null) {
            bound = BitmapDecoder.getImageSizeFromFile(new File(path));
        }

        if (bound == null) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attach = (ImageAttachment) message.getAttachment();
                bound = new int[]{attach.getWidth(), attach.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attach = (VideoAttachment) message.getAttachment();
                bound = new int[]{attach.getWidth(), attach.getHeight()};
            }
        }

        if (bound != null) {
            ImageSizer.Size size = ImageSizer.fitSize(bound[0], bound[1], updateTime(), updateStatus());
            setViewSize(size.width, size.height, thumbImage);
        }

    }

    private int bindClickListeners() {
        return R.drawable.bg_message_item_round;
    }

    public static int updateTime() {
        return (int) (ScreenUtils.screenWidth * 0.515625);
    }

    public static int updateStatus() {
        return (int) (ScreenUtils.screenWidth * 0.2375);
    }

    // 缩略图路径
    protected abstract String buildThumbPath(String path);
}
