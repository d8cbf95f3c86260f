/*
 * Routes avatar taps to the chat's item event listener. Only team sessions also pass the sender's
 * account.
 */
package com.dortavel.nimim.chat.message;

import android.view.View;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

// 点击头像
class AvatarClickListener implements View.OnClickListener {
    final BaseMessageItem item;

    AvatarClickListener(BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // If no listener is registered, the tap does nothing.
        if (item.getEventHandler().getItemEventListener() != null) {
            if (item.message.getSessionType() == SessionTypeEnum.Team) {
                item.getEventHandler().getItemEventListener().onTeamAvatarClick(item.isReceived(), (item.message.getFromAccount()));
            } else {
                item.getEventHandler().getItemEventListener().onAvatarClick(item.isReceived());
            }
        }
    }
}
