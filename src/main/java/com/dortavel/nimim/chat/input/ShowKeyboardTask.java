/*
 * Opens the keyboard for the input field, moving the cursor to the end only while the bottom bar
 * is not visible.
 */
package com.dortavel.nimim.chat.input;

import android.view.View;

class ShowKeyboardTask implements Runnable {
    final ChatInputBar host;

    ShowKeyboardTask(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void run() {
        boolean rePost = host.bottomBar.getVisibility() == View.VISIBLE;
        host.showKeyboard(host.inputEdit, !rePost);
    }
}
