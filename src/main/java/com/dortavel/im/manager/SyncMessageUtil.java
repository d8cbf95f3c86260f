/*
 * Works through the current account's stored sync records, pulling older message history back from
 * each record's anchor message in pages of 100. startSync loads the records and syncNext walks
 * them by recordIndex. pullHistory starts an asynchronous pull whose PullHistoryCallback either
 * pulls again or calls skipRecord, which deletes the record and moves on. When the list is
 * finished it is cleared and startSync reloads, so the loop ends only once no records remain and
 * handler gets message 1. recordSyncStart is the static entry point that creates a record.
 */
package com.dortavel.im.manager;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.MessageSyncRepository;
import com.dortavel.dao.entity.CommentRecord;
import com.dortavel.nimim.login.ImSession;

import java.util.ArrayList;
import java.util.List;

public class SyncMessageUtil {
    private Context context;
    private Handler handler;
    private String accountId = "";

    private int recordIndex = 0;
    private ArrayList<String> uuidList = new ArrayList<>();

    private List<CommentRecord> pendingRecords;
    /**
     * Record being pulled; PullHistoryCallback reads and updates it between pages, and skipRecord
     * clears it.
     */
    CommentRecord syncRecord;

    public SyncMessageUtil(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        // Fixed at construction, so records are loaded for the account signed in at that time.
        this.accountId = ImSession.getInstance().getAccount();
    }

    public void startSync() {
        loadSyncRecords();
        if (pendingRecords == null || pendingRecords.isEmpty()) {
            if (this.handler != null) {
                handler.sendEmptyMessage(1);
            }
        } else {
            LogUtils.logVerbose("SyncMessageUtil", "开始拉取数据");
            syncNext();
        }
    }

    private void syncNext() {
        if (pendingRecords == null) return;
        // Processed records were deleted from the store, so the reload in startSync finds only the
        // remaining ones; with none left, pendingRecords stays the cleared list and handler gets
        // message 1.
        if (recordIndex >= pendingRecords.size()) {
            LogUtils.logVerbose("SyncMessageUtil", "list遍历完成");
            recordIndex = 0;
            pendingRecords.clear();
            startSync();
            return;
        }
        CommentRecord record = pendingRecords.get(recordIndex);
        if (record == null) {
            LogUtils.logVerbose("SyncMessageUtil", recordIndex + "对象不存在，进入下一个对象");
            recordIndex++;
            syncNext();
        } else {
            // Age is counted in days from the creation time held in device; records more than 3
            // days old, or with 1000 messages already pulled, are deleted without pulling.
            String datePast = DateUtils.formatDateTimeMillis(Long.parseLong(record.getDevice()));
            String dateNow = DateUtils.formatDateTimeMillis(System.currentTimeMillis());
            String days = DateUtils.daysBetween(datePast, dateNow);
            if (Integer.parseInt(days) > 3) {
                LogUtils.logVerbose("SyncMessageUtil", "过期，进入下个对象");
                skipRecord(record.getId());
            } else if (record.getLikes() >= 1000) {
                LogUtils.logVerbose("SyncMessageUtil", "同步数量超过伐值，进入下个对象");
                skipRecord(record.getId());
            } else {
                syncRecord = record;
                pullHistory();
            }

        }
    }

    final void pullHistory() {
        uuidList.clear();
        uuidList.add(syncRecord.getContent());
        LogUtils.logVerbose("SyncMessageUtil", "获取本次锚点:" + syncRecord.getContent());
        // Looks up the anchor by uuid in local storage; without it the record is deleted.
        List<IMMessage> historyMsgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
        if (historyMsgs == null || historyMsgs.isEmpty()) {
            LogUtils.logVerbose("SyncMessageUtil", "拿不到锚点，则不处理本次同步");
            skipRecord(syncRecord.getId());
            return;
        }
        IMMessage anchor = historyMsgs.get(0);
        long lastTime = 0;

        try {
            lastTime = Long.parseLong(syncRecord.getAvatar());
        } catch (NumberFormatException nfe) {
            // 无效的截至时间按0处理，直接从锚点拉取
        }
        LogUtils.logVerbose("SyncMessageUtil", "本次拉取截至时间" + lastTime);
        PullHistoryCallback pullCallBack = new PullHistoryCallback(this);
        // A cutoff of 0 pulls 100 messages from the anchor with no time limit; otherwise the pull
        // toward older messages stops at lastTime.
        if (lastTime == 0) {
            NIMClient.getService(MsgService.class).pullMessageHistory(anchor, 100, true).setCallback(pullCallBack);
        } else {
            NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, lastTime, 100, QueryDirectionEnum.QUERY_OLD, true).setCallback(pullCallBack);
        }
    }

    private void loadSyncRecords() {
        MessageSyncRepository revoke = new MessageSyncRepository();
        int count = revoke.countByKey(accountId);
        // With no records the field keeps its previous value.
        if (count == 0) return;
        pendingRecords = revoke.findByKey(accountId);
    }


    private void removeRecord(long id) {
        new MessageSyncRepository().deleteById(id);
    }

    void saveRecord(CommentRecord record) {
        new MessageSyncRepository().updateMessage(record);
    }

    /**
     * Deleting, clearing and advancing all happen before syncNext, which goes on synchronously
     * into the next record.
     */
    final void skipRecord(long id) {
        removeRecord(id);
        syncRecord = null;
        recordIndex++;
        syncNext();
    }

    public static void recordSyncStart(IMMessage msg) {
        LogUtils.logVerbose("SyncMessageUtil", "SaveData");
        NIMClient.getService(MsgService.class).queryMessageListEx(msg, QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(
                new SaveSyncRecordCallback(msg)
        );
    }
}
