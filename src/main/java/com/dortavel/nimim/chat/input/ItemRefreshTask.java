/*
 * Refreshes the row of one list position on the UI thread by asking its bound holder to redraw.
 */
package com.dortavel.nimim.chat.input;

import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ListViewUtil;

class ItemRefreshTask implements Runnable {
    final MessageController controller;
    final int index;

    ItemRefreshTask(MessageController controller, final int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run() {
        // A negative index comes from a uuid lookup that found nothing, so there is nothing to
        // refresh.
        if (index < 0) {
            return;
        }
        Object tag = ListViewUtil.getItemTagAt(controller.listView, index);
        // The refresh happens only when the view at that position carries a BaseMessageItem tag;
        // any other tag, or none, is ignored.
        if (tag instanceof BaseMessageItem) {
            BaseMessageItem holder = (BaseMessageItem) tag;
            holder.refresh();
        }
    }
}
