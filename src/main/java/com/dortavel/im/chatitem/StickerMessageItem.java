/*
 * Shows a sticker message as an animated GIF. bindContent maps the attachment's content to an
 * emoji index through EmojiManager, builds the path of a bundled asset from the tag and index, and
 * checks that the asset exists. If the asset is missing it falls back to a remote GIF named by the
 * index. It then loads the chosen source into the image view with Glide.
 */
package com.dortavel.im.chatitem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.GifMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.widget.emoji.EmojiManager;

import java.io.InputStream;

public class StickerMessageItem extends BaseMessageItem {

    private ImageView stickerView;

	@Override
	protected int getContentLayoutId() {
        return R.layout.listitem_message_item_sticker;
	}


	@Override
	protected void initContentViews() {
        stickerView = (ImageView) findView(R.id.imgv_sticker);
	}


	@Override
	protected void bindContent() {

        GifMessage gifMessage = (GifMessage) message.getAttachment();
        // The index fills both the asset file name and the remote file name.
        int nGifId = EmojiManager.getInstance().getEmojiIndex(gifMessage.getGifContent());
        String strGifTag = gifMessage.getGifTag();
        // Example: tag "abc" with index 5 gives "sticker_gif/abc_gif/abc_gif_5.gif".
        String strGifPath = "sticker_gif/" + strGifTag + "_gif/" + strGifTag + "_gif_" + nGifId + ".gif";
        String strUrl;
        // Prefer the bundled asset, fall back to the remote image
        try {
            // The stream is only a check that the file exists; open throws when the asset is
            // absent, which sends control to the remote URL in the catch.
            InputStream inputStream = context.getAssets().open(strGifPath);
            if (inputStream != null) {
                String assetsPath = "file:///android_asset/";
                strUrl = assetsPath + strGifPath;
                inputStream.close();
            } else {
                strUrl = "http://static.stickers.example/bbs/face/" + nGifId + ".gif";
            }
        } catch (Exception e) {
            strUrl = "http://static.stickers.example/bbs/face/" + nGifId + ".gif";
        }
        // HTTP addresses are loaded as strings, and the asset URL is parsed into a Uri for Glide.
        if (URLUtil.isHttpUrl(strUrl)) {
            Glide.with(stickerView.getContext()).load(strUrl).asGif().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(stickerView);
        } else {
            Glide.with(stickerView.getContext()).load(Uri.parse(strUrl)).asGif().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(stickerView);
        }
	}


	@Override
	protected void onContentClick() {
		super.onContentClick();
	}


	@Override
	protected int getRightBackground() {
		return 0;
	}

	@Override
	protected int getLeftBackground() {
		return 0;
	}
}
