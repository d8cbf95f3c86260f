/*
 * Applies emoji-panel picks to the FaceEditView's text field: "/DEL" removes the last emoji, any
 * other key is inserted as text at the cursor, and sticker picks are ignored.
 */
package com.dortavel.widget;

import android.text.Editable;

import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;

class FaceEmojiSelectListener implements EmojiSelectListener {
  final FaceEditView view;

  FaceEmojiSelectListener(FaceEditView view) {
    this.view = view;
  }

  @Override
  public void onEmojiSelected(String key) {
    if (key.equals("/DEL")) {
      EmojiHelper.deleteLastEmoji(view.editText);
    } else {
      // getSelectionStart gives -1 when there is no cursor, so it is clamped to 0 and the key goes
      // at the start.
      int index = Math.max(view.editText.getSelectionStart(), 0);
      Editable editable = view.editText.getEditableText();
      editable.insert(index, key);
    }
  }

  @Override
  public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
  }
}
