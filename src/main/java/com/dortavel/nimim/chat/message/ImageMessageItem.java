/*
 * Shows a picture message through MsgThumbItemHolder and opens ShowImgActivity on tap.
 */
package com.dortavel.nimim.chat.message;

import android.content.Intent;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.ui.ShowImgActivity;
import com.dortavel.nimim.common.base.SessionKeys;

public class ImageMessageItem extends MsgThumbItemHolder {

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_picture;
    }

    @Override
    protected String buildThumbPath(String ThumbNailUrl) {
        // Uses the thumbnail URL as given, with no change.
        return ThumbNailUrl;
    }

    @Override
    protected void onContentClick() {
        ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
        // The activity receives the full image URL, the message uuid, the session id and the
        // session type, so it can show the image within its conversation.
        Intent intent = new Intent();
        intent.setClass(thumbImage.getContext(), ShowImgActivity.class);
        intent.putExtra("ImageUrl", imageAttachment.getUrl());
        intent.putExtra("MessageId", message.getUuid());
        intent.putExtra(SessionKeys.keyAccount, message.getSessionId());
        intent.putExtra(SessionKeys.keySessionType, message.getSessionType());

        thumbImage.getContext().startActivity(intent);
    }
}
