/*
 * Posted by scheduleHideFacePanel; hides the keyboard and the face panel, then refocuses the field
 * without reopening the keyboard.
 */
package com.dortavel.nimim.chat.input;

class ResetInputTask implements Runnable {
    final ChatInputBar host;

    ResetInputTask(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.hideKeyboard();
        host.hideFacePanel();
        host.inputEdit.requestFocus();
    }
}
