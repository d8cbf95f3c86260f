/*
 * Handles the delete choice in the long-press menu for non-text messages. Before removing the
 * selected message, it fixes the saved last-message id if the message is the newest one, and it
 * stops audio playback if that message is the clip now playing. It then deletes the message from
 * SDK history, removes it from the shared list and refreshes the adapter. controller.selectedIndex
 * must already have been set by the long-click handler.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.dortavel.widget.SelectDialog;
import com.dortavel.nimim.chat.audio.AudioPlayManager;

class DeleteMenuListener implements SelectDialog.OnItemSelectListener {
    final MessageController controller;

    DeleteMenuListener(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void selectItem(int position) {
        // Menu labels are compared as text, so these strings must match mediaMenuItems exactly;
        // the other label only dismisses the dialog.
        String text = controller.mediaMenuItems[position];
        if (controller.mediaMenuDialog.isShowing()) {
            controller.mediaMenuDialog.dismiss();
        }
        if (text.equals("删除")) {
            // This runs before the removal, so size() - 2 still points at the message just before
            // the newest one. For example, with 3 messages and index 2 selected, the uuid at index
            // 1 becomes the last id, and an empty id is saved when nothing remains.
            if (controller.selectedIndex == controller.messages.size() - 1) {
                if (controller.messages.size() > 1) {
                    controller.sessionContext.callback.saveLastMessageId(controller.messages.get(controller.messages.size() - 2).getUuid());
                } else {
                    controller.sessionContext.callback.saveLastMessageId("");
                }
            }

            // Deleting an audio message that is still playing would leave the player on a message
            // that no longer exists, so playback is stopped first, but only when the selected
            // message isTheSame as the playing one.
            if (controller.messages.get(controller.selectedIndex).getMsgType() == MsgTypeEnum.audio &&
                    AudioPlayManager.getInstance(controller.sessionContext.activity).getPlayingMessage() != null &&
                    AudioPlayManager.getInstance(controller.sessionContext.activity).getPlayingMessage().isTheSame(controller.messages.get(controller.selectedIndex))) {
                AudioPlayManager.getInstance(controller.sessionContext.activity).stop();
            }
            NIMClient.getService(MsgService.class).deleteChattingHistory(controller.messages.get(controller.selectedIndex));
            controller.messages.remove(controller.selectedIndex);
            // The full list is passed back because positions after the removed item have shifted.
            controller.adapter.refreshMessages(controller.messages, true, true);
            controller.adapter.notifyDataSetChanged();
        }
    }
}
