/*
 * Handles one page of pulled history for SyncMessageUtil's current record. It moves the record's
 * anchor back to the page's last message and its time, then decides whether to pull again or move
 * on.
 */
package com.dortavel.im.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.LogUtils;

import java.util.List;

class PullHistoryCallback implements RequestCallback<List<IMMessage>> {
    final SyncMessageUtil owner;

    PullHistoryCallback(SyncMessageUtil owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<IMMessage> list) {
        if (list == null || list.isEmpty()) {
            LogUtils.logVerbose("SyncMessageUtil", "拿不到数据，继续下一个对象");
            owner.skipRecord(owner.syncRecord.getId());
        } else {
            // The running count is kept in likes, and paging stops at a short page or at 1000 in
            // total. For example, 900 already saved plus a page of 100 gives 1000, which ends the
            // record.
            int temp = owner.syncRecord.getLikes() + list.size();
            owner.syncRecord.setLikes(temp);
            owner.syncRecord.setContent(list.get(list.size() - 1).getUuid());
            LogUtils.logVerbose("SyncMessageUtil", "锚点内容:" + list.get(list.size() - 1).getContent());
            owner.syncRecord.setReplyTo(String.valueOf(list.get(list.size() - 1).getTime()));
            if (list.size() < 100 || temp >= 1000) {
                LogUtils.logVerbose("SyncMessageUtil", "不需要继续拉取数据:" + list.size());
                owner.skipRecord(owner.syncRecord.getId());
            } else {
                LogUtils.logVerbose("SyncMessageUtil", "需要继续拉取数据:" + list.size());
                owner.saveRecord(owner.syncRecord);
                owner.pullHistory();
            }
        }
    }

    @Override
    public void onFailed(int code) {
        // Failure only logs, so the chain stops without calling skipRecord or syncNext.
        LogUtils.logVerbose("SyncMessageUtil", "获取失败:" + code);
    }

    @Override
    public void onException(Throwable exception) {
        LogUtils.logVerbose("SyncMessageUtil", "获取异常:" + exception.toString());
    }
}
