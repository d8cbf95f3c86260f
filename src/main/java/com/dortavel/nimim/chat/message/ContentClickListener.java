/*
 * Sends a content tap to the item's onContentClick, which does nothing unless a subclass overrides
 * it.
 */
package com.dortavel.nimim.chat.message;

import android.view.View;

// 内容区域点击事件
 class ContentClickListener implements View.OnClickListener {
    final BaseMessageItem item;

    ContentClickListener(BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.onContentClick();
    }
}
