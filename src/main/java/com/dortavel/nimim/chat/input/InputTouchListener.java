/*
 * On each touch-down in the field, switches to text mode and schedules the keyboard. Returning
 * false lets the EditText still handle the touch itself, for example to place the cursor.
 */
package com.dortavel.nimim.chat.input;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final ChatInputBar host;

    InputTouchListener(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.showTextInput(true);
        }
        return false;
    }
}
