/*
 * Passes the failed message to the item listener's onAlertClick; it is bound only when such a
 * listener exists.
 */
package com.dortavel.nimim.chat.message;

import android.view.View;

// 消息状态布局重发点击事件
class ResendClickListener implements View.OnClickListener {
    final BaseMessageItem item;

    ResendClickListener(BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.getEventHandler().getItemEventListener().onAlertClick(item.message);
    }
}
