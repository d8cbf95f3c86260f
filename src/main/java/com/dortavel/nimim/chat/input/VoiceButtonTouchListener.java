/*
 * Maps voice-button touches to recording. Press starts a recording, release or cancel stops it,
 * and moves update the cancel tip. A release outside the button's bounds, as judged by
 * isTouchOutside, stops with cancel set.
 */
package com.dortavel.nimim.chat.input;

import android.view.MotionEvent;
import android.view.View;

class VoiceButtonTouchListener implements View.OnTouchListener {
    final ChatInputBar host;

    VoiceButtonTouchListener(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.pressing = true;
            host.initRecorder();
            host.startVoiceRecording();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            host.pressing = false;
            // Whether the recording is kept depends only on where the finger is at release,
            // whatever the tip showed during the moves.
            host.stopVoiceRecording(ChatInputBar.isTouchOutside(v, event));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move keeps pressing set, so an onRecordStart that arrives after a move still shows
            // the overlay.
            host.pressing = true;
            host.updateCancelState(ChatInputBar.isTouchOutside(v, event));
        }
        // Returning false leaves the event to the Button as well, so its pressed state still
        // changes.
        return false;
    }
}
