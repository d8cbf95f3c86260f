package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.im.message.TribeForwardMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UnreadMessageCallback - 未读消息查询回调
 */
class UnreadMessageCallback implements RequestCallback {
    final UnreadSyncRunnable parent;

    UnreadMessageCallback(UnreadSyncRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        markAtMessages((List<IMMessage>) result);
    }

    public void markAtMessages(List<IMMessage> messages) {
        // 给对应的有未读消息的会话加上 isAt 标记
        for (IMMessage msg : messages) {
            if (msg.getAttachment() instanceof TribeForwardMessage) {
                TribeForwardMessage att = (TribeForwardMessage) msg.getAttachment();
                for (RecentContact contact : this.parent.fragment.recentContacts) {
                    if (contact.getContactId().equals(att.getFromTribeId()) && contact.getUnreadCount() > 0) {
                        Map<String, Object> ext = contact.getExtension();
                        if (ext == null) ext = new HashMap<>();
                        ext.put("isAt", true);

                        contact.setExtension(ext);

                        // 更新最近会话
                        NIMClient.getService(MsgService.class).updateRecent(contact);

                        break;
                    }
                }
            }
        }

        // 重新刷新列表
        this.parent.fragment.queryRecentContacts2();
    }

    @Override
    public void onFailed(int code) {
        // ignore
    }

    @Override
    public void onException(Throwable throwable) {
        // ignore
    }
}
