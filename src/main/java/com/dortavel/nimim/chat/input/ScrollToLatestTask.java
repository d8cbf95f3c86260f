/*
 * Runnable that scrolls the controller's message list to its bottom; listView is read when the
 * task runs, not when it is built.
 */
package com.dortavel.nimim.chat.input;

import com.dortavel.nimim.common.util.ListViewUtil;

class ScrollToLatestTask implements Runnable {
    final MessageController controller;

    ScrollToLatestTask(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ListViewUtil.scrollToBottom(controller.listView);
    }
}
