/*
 * Forwards a long press on the content to the item listener, along with the content container and
 * the whole row view.
 */
package com.dortavel.nimim.chat.message;

import android.view.View;

// 内容区域长按事件相应
class ContentLongClickListener implements View.OnLongClickListener {
    final BaseMessageItem item;

    ContentLongClickListener(BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the press only when it was handled; subclasses opt out through
        // isLongClickDisabled.
        if (!item.isLongClickDisabled() && item.getEventHandler().getItemEventListener() != null) {
            item.getEventHandler().getItemEventListener().onContentLongClick(item.contentContainer, item.itemView, (item.message));
            return true;
        }
        return false;
    }
}
