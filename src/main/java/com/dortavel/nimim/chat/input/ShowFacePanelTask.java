/*
 * Posted 200 ms after showFacePanel; it shows the panel again, and hideFacePanel removes it if
 * still pending.
 */
package com.dortavel.nimim.chat.input;

import android.view.View;

class ShowFacePanelTask implements Runnable {
    final ChatInputBar host;

    ShowFacePanelTask(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.facePicker.setVisibility(View.VISIBLE);
    }
}
