/*
 * Forwards attachment transfer progress events from the messaging SDK to the controller, which
 * finds the matching message in its list and updates that row's progress.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

class AttachmentProgressObserver implements Observer<AttachmentProgress> {
    final MessageController controller;

    AttachmentProgressObserver(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(AttachmentProgress progress) {
        // SDK entry point; it only delegates, so the same update can also be driven directly
        // through onProgress.
        onProgress(progress);
    }

    public void onProgress(AttachmentProgress progress) {
        controller.updateAttachmentProgress(progress);
    }
}
