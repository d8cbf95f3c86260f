package com.dortavel.nimim.chat.message;

import android.view.View;

// 长按头像
class AvatarLongClickListener implements View.OnLongClickListener {
    final BaseMessageItem outer;

    AvatarLongClickListener(BaseMessageItem item) {
        outer = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on your own avatar is consumed with no action.
        if (!outer.isReceived()) {
            return true;
        }

        if (outer.getEventHandler().getItemEventListener() != null) {
            // Passes whatever text nicknameView currently holds.
            outer.getEventHandler().getItemEventListener().onAvatarLongClick((outer.message),
                    outer.nicknameView.getText().toString());
            return true;
        }
        return false;
    }
}
