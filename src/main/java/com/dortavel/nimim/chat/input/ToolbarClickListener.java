/*
 * Sends every tap on the bar's toolbar and attachment buttons to the matching ChatInputBar action
 * or host callback, comparing the clicked view by identity. Send, voice, keyboard and face buttons
 * change the input mode. The four attachment items only forward to host callbacks.
 */
package com.dortavel.nimim.chat.input;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final ChatInputBar host;

    ToolbarClickListener(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v == host.sendButton) {
            host.sendTextMessage();
        } else if (v == host.switchVoiceButton) {
            host.switchToVoice();
        } else if (v == host.switchKeyboardButton) {
            host.showTextInput(true);
        } else if (v == host.faceButton) {
            host.toggleFacePanel();
        } else if (v == host.keyboardFaceButton) {
            // The face button returns only when the bar is unlocked; showTextInput then hides the
            // face panel and schedules the keyboard.
            host.keyboardFaceButton.setVisibility(View.GONE);
            if (!host.inputLocked) {
                host.faceButton.setVisibility(View.VISIBLE);
            }
            host.showTextInput(true);
        } else if (v == host.addButton) {
            // Toggles the attachment panel. Opening it first closes the keyboard and the face
            // panel and puts the buttons in text mode.
            if (host.photoLayout.getVisibility() == View.VISIBLE) {
                host.photoLayout.setVisibility(View.GONE);
            } else {
                host.hideKeyboard();
                host.hideFacePanel();
                host.showKeyboardMode();
                if (!host.inputLocked) {
                    host.faceButton.setVisibility(View.VISIBLE);
                }
                host.keyboardFaceButton.setVisibility(View.GONE);
                host.photoLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == host.photosImage) {
            host.host.callback.onPanelOpened();
        } else if (v == host.takePhotoImage) {
            host.host.callback.onVoiceRecordStartRequested();
        } else if (v == host.houseImage) {
            host.host.callback.openHouseList();
        } else if (v == host.cardImage) {
            host.host.callback.openFriendCardSelector();
        }
    }
}
