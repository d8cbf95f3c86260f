package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

/**
 * UnreadSyncRunnable - 查询未读消息并清除未读数
 */
class UnreadSyncRunnable implements Runnable {
    // 当前的Fragment实例对象
    final MessageFragmentV3 fragment;

    UnreadSyncRunnable(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.clickedContact == null) return;

        int unreadCount = this.fragment.clickedContact.getUnreadCount();
        if (unreadCount > 0) {
            // 查询该会话的全部未读消息
            IMMessage message = MessageBuilder.createEmptyMessage(this.fragment.clickedContact.getContactId(),
                    this.fragment.clickedContact.getSessionType(), 0);
            NIMClient.getService(MsgService.class).queryMessageListEx(message, QueryDirectionEnum.QUERY_OLD, unreadCount,
                    true).setCallback(new UnreadMessageCallback(this));

            // 清除未读数
            NIMClient.getService(MsgService.class).clearUnreadCount(this.fragment.clickedContact.getContactId(),
                    this.fragment.clickedContact.getSessionType());
        }
    }
}
