/*
 * Inserts an emoji picked on the face panel at the input field's cursor, or removes the last emoji
 * when the picker sends its "/DEL" code. Sticker choices are ignored, since the bar builds the
 * picker with stickers turned off.
 */
package com.dortavel.nimim.chat.input;

import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;

class EmoticonInsertListener implements EmojiSelectListener {
    final ChatInputBar host;

    EmoticonInsertListener(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void onEmojiSelected(String emoji) {
        if (emoji.equals("/DEL")) {
            EmojiHelper.deleteLastEmoji(host.inputEdit);
        } else {
            // A field with no cursor reports -1, so the emoji goes in at the start.
            int insertPoint = Math.max(host.inputEdit.getSelectionStart(), 0);
            host.inputEdit.getEditableText().insert(insertPoint, emoji);
        }
    }

    @Override
    public void onStickerSelected(String stickerCategory, String stickerId, String title) {
    }
}
