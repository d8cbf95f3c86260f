/*
 * Re-renders the edit field's text through EmojiHelper whenever a single change inserts more than
 * seven characters. onTextChanged records such a change, and afterTextChanged clears the text and
 * passes the previous string to showEmoji.
 */
package com.dortavel.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortavel.nimim.common.widget.emoji.EmojiHelper;

class FaceEditTextWatcher implements TextWatcher {
  final FaceEditView view;

  int startIndex;

  int pendingCount;

  int changeCount;

  FaceEditTextWatcher(FaceEditView view) {
    this.view = view;
    startIndex = 0;
    pendingCount = 0;
    changeCount = 0;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (count > 7) {
      changeCount++;
      startIndex = start;
      pendingCount = count;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    // A paste of 10 characters gives count 10 > 7, so changeCount becomes 1 and the rewrite runs;
    // once a second large change has been counted the rewrite is skipped and changeCount returns
    // to 0.
    if (pendingCount > 0 && changeCount < 2) {
      String newStr = view.editText.getText().toString();
      s.clear();
      EmojiHelper.showEmoji(view.getContext().getApplicationContext(), view.editText, newStr, 0);
      startIndex = 0;
      pendingCount = 0;
    }
    if (changeCount >= 2) {
      changeCount = 0;
    }
  }
}
