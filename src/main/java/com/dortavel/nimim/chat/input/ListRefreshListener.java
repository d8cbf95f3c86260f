/*
 * Responds to the list's refresh request only by closing the face panel; older history itself is
 * loaded through the list's separate load-more listener.
 */
package com.dortavel.nimim.chat.input;

import com.dortavel.nimim.common.widget.MessageListView;

class ListRefreshListener implements MessageListView.TouchListener {
    final MessageController controller;

    ListRefreshListener(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefreshRequested() {
        controller.sessionContext.callback.dismissFacePanel();
    }
}
