// Part of the stand-in for the NetEase NIM SDK: MsgService over the in-memory ImStore.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalMsgService implements MsgService {
    private final ImStore store = ImStore.get();

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        LocalFuture<Void> future = new LocalFuture<>();
        store.send((LocalMessage) msg, future);
        return future;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        return saveMessageToLocalEx(msg, notify, msg.getTime());
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time) {
        LocalMessage local = (LocalMessage) msg;
        local.setTime(time);
        LocalFuture<Void> future = new LocalFuture<>();
        store.save(local, notify, future);
        return future;
    }

    @Override
    public void updateIMMessageStatus(IMMessage msg) {
        store.updateStatus(msg);
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage msg, boolean thumb) {
        if (!(msg.getAttachment() instanceof FileAttachment)) {
            return LocalFuture.success(null);
        }
        FileAttachment file = (FileAttachment) msg.getAttachment();
        // Only a file: URL that names an existing file gives the attachment a path, and thumb is
        // ignored; this stub fetches nothing, unlike the NIM SDK, which downloads the attachment
        // or its thumbnail from the server.
        if (file.getPath() == null && file.getUrl() != null && file.getUrl().startsWith("file:")) {
            File source = new File(URI.create(file.getUrl()));
            if (source.exists()) {
                file.setPath(source.getPath());
            }
        }
        boolean there = file.getPath() != null;
        msg.setAttachStatus(there ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        store.updateStatus(msg);
        store.notifyStatus(msg);
        return there ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failure(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> list = around(anchor, direction, limit, null, 0);
        sort(list, asc);
        return LocalFuture.success(list);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        List<IMMessage> list = around(anchor, QueryDirectionEnum.QUERY_OLD, limit, type, 0);
        sort(list, false);
        return LocalFuture.success(list);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return LocalFuture.success(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            LocalMessage msg = store.find(uuid);
            if (msg != null) {
                list.add(msg);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return pullMessageHistoryEx(anchor, 0, limit, QueryDirectionEnum.QUERY_OLD, persist);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        // History comes from the in-memory store and persist is ignored, unlike the NIM SDK, which
        // pulls it from the server and saves it locally when persist is true.
        List<IMMessage> list = around(anchor, direction, limit, null, toTime);
        sort(list, direction == QueryDirectionEnum.QUERY_NEW);
        return LocalFuture.success(list);
    }

    /**
     * Up to limit messages of the anchor's session next to the anchor in the given direction (an anchor of time 0
     * stands for now), of one type if type is given, not past toTime if it is not 0.
     */
    private List<IMMessage> around(IMMessage anchor, QueryDirectionEnum direction, int limit, MsgTypeEnum type, long toTime) {
        List<LocalMessage> all = store.session(anchor.getSessionId(), anchor.getSessionType());
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getUuid().equals(anchor.getUuid())) {
                at = i;
                break;
            }
        }
        long anchorTime = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> picked = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            LocalMessage m = all.get(i);
            boolean side;
            if (at >= 0) {
                side = old ? i < at : i > at;
            } else {
                side = old ? m.getTime() <= anchorTime : m.getTime() >= anchorTime;
            }
            if (!side || (type != null && m.getMsgType() != type)) {
                continue;
            }
            if (toTime != 0 && (old ? m.getTime() < toTime : m.getTime() > toTime)) {
                continue;
            }
            picked.add(m);
        }
        if (picked.size() > limit) {
            picked = old ? new ArrayList<>(picked.subList(picked.size() - limit, picked.size()))
                    : new ArrayList<>(picked.subList(0, limit));
        }
        return picked;
    }

    private static void sort(List<IMMessage> list, boolean asc) {
        Collections.sort(list, (a, b) -> asc ? Long.compare(a.getTime(), b.getTime()) : Long.compare(b.getTime(), a.getTime()));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalFuture.success(store.recentList());
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        return store.recentList();
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        store.deleteRecent(recent.getContactId(), recent.getSessionType());
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        store.deleteRecent(account, sessionType);
    }

    @Override
    public void updateRecent(RecentContact recent) {
        store.updateRecent(recent);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        store.clearSession(account, sessionType);
    }

    @Override
    public void clearMsgDatabase(boolean clearRecent) {
        store.clearAll(clearRecent);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        store.clearUnread(account, sessionType);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        store.delete(message);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        store.setParser(parser);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        store.setChatting(account, sessionType);
    }
}
