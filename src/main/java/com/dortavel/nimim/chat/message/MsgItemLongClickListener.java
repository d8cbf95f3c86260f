package com.dortavel.nimim.chat.message;

import android.view.View;

/**
 * 文本长按
 */
class MsgItemLongClickListener implements View.OnLongClickListener {

    final TextMessageItem holder;

    MsgItemLongClickListener(TextMessageItem holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
