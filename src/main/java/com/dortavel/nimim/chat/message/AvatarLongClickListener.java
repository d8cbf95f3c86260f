/*
 * Forwards a long press on the avatar of a received message, together with the currently displayed
 * nickname text.
 */
package com.dortavel.nimim.chat.message;

import android.view.View;

// 长按头像
class AvatarLongClickListener implements View.OnLongClickListener {
    final BaseMessageItem item;

    AvatarLongClickListener(BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Sent messages consume the press without any callback.
        if (!item.isReceived()) {
            return true;
        }

        if (item.getEventHandler().getItemEventListener() != null) {
            item.getEventHandler().getItemEventListener().onAvatarLongClick((item.message),
                    item.nicknameView.getText().toString());
            return true;
        }
        // Returns false when there is no listener, so the press is not consumed.
        return false;
    }
}
