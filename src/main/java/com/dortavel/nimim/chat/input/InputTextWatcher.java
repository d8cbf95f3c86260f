/*
 * Watches the input field for two cases. A typed "@" in a team session is removed and the host's
 * mention picker is opened instead. A single change that inserts more than 7 characters, such as a
 * paste, setText or a mention tag, is rewritten into styled text. Every change also refreshes the
 * send and add buttons.
 */
package com.dortavel.nimim.chat.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

class InputTextWatcher implements TextWatcher {
    final ChatInputBar host;
    int mentionStart;
    int pendingLength;
    int changeCount;

    InputTextWatcher(ChatInputBar host) {
        this.host = host;
        mentionStart = 0;
        pendingLength = 0;
        changeCount = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Deletions report count 0 and skip both checks; exceptions are logged so that typing
            // is never interrupted.
            if (count > 0) {
                String text = s.toString().substring(start, start + count);
                if (text.equals("@") && host.host.sessionType == SessionTypeEnum.Team) {
                    host.deleteLastChar();
                    host.host.callback.onMenuClick();
                }

                // Marks a large insert. changeCount tells the user's change (1) apart from the
                // re-insert made by insertStyledText (2).
                if (count > 7) {
                    changeCount++;
                    mentionStart = start;
                    pendingLength = count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.updateSendButton(host.inputEdit);

        // On the first large change the whole field is cleared and re-inserted through
        // insertStyledText. When that re-insert is itself longer than 7 characters it raises
        // changeCount to 2, so the rewrite is skipped and the counter resets.
        if (pendingLength > 0 && changeCount < 2) {
            String content = host.inputEdit.getText().toString();
            s.clear();
            host.insertStyledText(content);
            mentionStart = 0;
            pendingLength = 0;
        }

        if (changeCount >= 2) {
            changeCount = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
