// Stand-in for the DingTalk share SDK DDImageMessage: an image to share.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;
}
