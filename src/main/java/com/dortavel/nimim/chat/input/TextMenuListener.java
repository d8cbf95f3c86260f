/*
 * Handles the long-press menu for text messages. The delete choice fixes the saved last-message
 * id, removes the selected message from SDK history and from the shared list, and refreshes the
 * adapter. The copy choice puts the message text on the clipboard. Both rely on
 * controller.selectedIndex set by the long-click handler.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dortavel.common.util.StringUtils;
import com.dortavel.widget.SelectDialog;

class TextMenuListener implements SelectDialog.OnItemSelectListener {
    final MessageController controller;

    TextMenuListener(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void selectItem(int position) {
        // Labels are compared as text against textMenuItems; the third label matches neither
        // branch and only dismisses the dialog.
        String text = controller.textMenuItems[position];
        if (controller.textMenuDialog.isShowing()) {
            controller.textMenuDialog.dismiss();
        }
        if (text.equals("删除")) {
            // Checked before the removal, so index size - 2 is still the message before the
            // newest. For example, with 4 messages and index 3 selected, the uuid at 2 is saved;
            // with only one message, an empty id is saved.
            if (controller.selectedIndex == controller.messages.size() - 1) {
                if (controller.messages.size() - 2 >= 0) {
                    controller.sessionContext.callback.saveLastMessageId(controller.messages.get(controller.messages.size() - 2).getUuid());
                } else {
                    controller.sessionContext.callback.saveLastMessageId("");
                }
            }

            NIMClient.getService(MsgService.class).deleteChattingHistory(controller.messages.get(controller.selectedIndex));
            controller.messages.remove(controller.selectedIndex);
            // The full list is re-sent because positions after the removed row have shifted.
            controller.adapter.refreshMessages(controller.messages, true, true);
            controller.adapter.notifyDataSetChanged();
        } else if (text.equals("复制")) {
            // getContent is the message text, which is what gets copied.
            StringUtils.copyToClipboard(controller.sessionContext.activity, controller.messages.get(controller.selectedIndex).getContent());
        }
    }
}
