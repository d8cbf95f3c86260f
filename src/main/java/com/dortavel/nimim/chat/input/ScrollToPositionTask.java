package com.dortavel.nimim.chat.input;

/**
 * Scrolls the message list to index; with focus the row is also selected.
 */
class ScrollToPositionTask implements Runnable {
    final MessageController controller;
    final int index;
    final boolean focus;

    ScrollToPositionTask(MessageController controller, int index, boolean focus) {
        this.controller = controller;
        this.index = index;
        this.focus = focus;
    }

    @Override
    public void run() {
        if (focus) {
            controller.listView.setSelection(index);
        } else {
            controller.listView.smoothScrollToPosition(index);
        }
    }
}
