/*
 * Handler tied to a SyncMessageService that stops that service when it receives a message whose
 * what code is 1; any other code is ignored.
 */
package com.dortavel.im.service;

import android.os.Handler;
import android.os.Message;

class StopSelfHandler extends Handler {

    final SyncMessageService service;

    StopSelfHandler(SyncMessageService syncMessageService) {
        this.service = syncMessageService;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1)
            service.stopSelf();
    }


}
