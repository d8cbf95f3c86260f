/*
 * Handles message code 3 from the free-expert chooser. It opens a one-to-one chat with the last
 * selected expert, then resets the selection, the adapter, the share dialog and the selection view
 * before closing the screen. Other message codes reach only the base Handler.
 */
package com.dortavel.im.ui;

import android.os.Handler;
import android.os.Message;

import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.util.ActivityNavigator;

class ChooseFreeExpertHandler extends Handler {
    final ChooseFreeExpertActivity activity;

    ChooseFreeExpertHandler(ChooseFreeExpertActivity chooseFreeExpertActivity) {
        this.activity = chooseFreeExpertActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 3) {
            // Open the chat with the last selected expert and reset the selection
            FreeExpertTFGListEntity freeExpertTFGListEntity = this.activity.selectedExperts.getLast();
            // The expert is read before selectedExperts.clear() runs, because after the clear
            // there is no last element to read.
            ActivityNavigator.startP2PChat(this.activity.activity, freeExpertTFGListEntity.NeteaseId, freeExpertTFGListEntity.UserName);
            this.activity.selectedExperts.clear();
            this.activity.expertAdapter.clearSelected();
            this.activity.shareDialog.dismiss();
            this.activity.refreshSelectedView();
            // copyShareJson runs after the selection has been reset and before finish.
            this.activity.copyShareJson();
            this.activity.finish();
        }
    }
}
