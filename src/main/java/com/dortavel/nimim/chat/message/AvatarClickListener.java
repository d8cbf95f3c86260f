package com.dortavel.nimim.chat.message;

import android.view.View;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

// 点击头像
class AvatarClickListener implements View.OnClickListener {
    final BaseMessageItem outer;

    AvatarClickListener(BaseMessageItem item) {
        outer = item;
    }

    @Override
    public void onClick(View v) {
        // Team sessions also pass the sender account. Other sessions pass only the direction.
        if (outer.getEventHandler().getItemEventListener() != null) {
            if (outer.message.getSessionType() == SessionTypeEnum.Team) {
                outer.getEventHandler().getItemEventListener().onTeamAvatarClick(outer.isReceived(), (outer.message.getFromAccount()));
            } else {
                outer.getEventHandler().getItemEventListener().onAvatarClick(outer.isReceived());
            }
        }
    }
}
