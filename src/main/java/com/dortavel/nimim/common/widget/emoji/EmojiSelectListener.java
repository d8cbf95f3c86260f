/*
 * Callback that receives either an emoji's unicode string or a chosen sticker's category, file and
 * tag.
 */
package com.dortavel.nimim.common.widget.emoji;

public interface EmojiSelectListener {

    void onEmojiSelected(String unicode);

    void onStickerSelected(String categoryName, String stickerName, String stickerTag);

}
