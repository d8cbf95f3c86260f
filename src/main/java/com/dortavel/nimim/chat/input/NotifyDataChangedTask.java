/*
 * Notifies the adapter of a data change; it is posted to the UI thread by refreshList.
 */
package com.dortavel.nimim.chat.input;

class NotifyDataChangedTask implements Runnable {
    final MessageController controller;

    NotifyDataChangedTask(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.adapter.notifyDataSetChanged();
    }
}
