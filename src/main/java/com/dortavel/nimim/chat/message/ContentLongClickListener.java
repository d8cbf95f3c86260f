package com.dortavel.nimim.chat.message;

import android.view.View;

// 内容区域长按事件相应
class ContentLongClickListener implements View.OnLongClickListener {
    final BaseMessageItem outer;

    ContentLongClickListener(BaseMessageItem item) {
        outer = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the normal click can still follow
        // on release.
        if (!outer.isLongClickDisabled() && outer.getEventHandler().getItemEventListener() != null) {
            outer.getEventHandler().getItemEventListener().onContentLongClick(outer.contentContainer, outer.itemView, (outer.message));
            return true;
        }
        return false;
    }
}
