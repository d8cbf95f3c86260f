/*
 * Creates the sync record that SyncMessageUtil later works through, once recordSyncStart's query
 * for the one message older than the given message returns.
 */
package com.dortavel.im.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.MessageSyncRepository;
import com.dortavel.dao.entity.CommentRecord;
import com.dortavel.nimim.login.ImSession;

import java.util.List;

final class SaveSyncRecordCallback implements RequestCallback<List<IMMessage>> {
    final IMMessage message;

    SaveSyncRecordCallback(IMMessage msg) {
        this.message = msg;
    }

    @Override
    public void onSuccess(List<IMMessage> list) {
        CommentRecord record = new CommentRecord();
        record.setAuthor(ImSession.getInstance().getAccount());
        record.setContent(message.getUuid());
        record.setReplyTo(String.valueOf(message.getTime()));
        record.setLikes(0);
        // Creation time in milliseconds; SyncMessageUtil deletes records older than three days by
        // this value.
        record.setDevice(String.valueOf(System.currentTimeMillis()));
        if (list == null || list.isEmpty()) {
            LogUtils.logVerbose("SyncMessageUtil", "不存在数据,时间设置为0");
            // Stored as the pull cutoff; 0 makes pullHistory page without a time limit.
            record.setAvatar(String.valueOf(0));
        } else {
            LogUtils.logVerbose("SyncMessageUtil", "存在数据，时间为：" + list.get(0).getTime());
            record.setAvatar(String.valueOf(list.get(0).getTime()));
        }
        new MessageSyncRepository().insertMessage(record);
    }

    /**
     * Failure saves no record, so no sync happens for this message.
     */
    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
