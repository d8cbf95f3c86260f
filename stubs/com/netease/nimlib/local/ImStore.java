// Part of the stand-in for the NetEase NIM SDK: the state of the local IM service, kept in memory for this process.
// Every account has its own box of messages and recent sessions; a sent message is stored in the sender's box and a
// copy is delivered to each recipient's box (the P2P peer, or each member of the team). Observers are told on the
// main thread. Besides the SDK calls, putTeam/putTeamMember/removeTeamMember/putUserInfo/deliver let a server
// stand-in or a test feed the teams, users and messages the IM cloud would hold.
package com.netease.nimlib.local;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImStore {
    private static ImStore instance;

    private Context context;
    private SDKOptions options;
    private StatusBarNotificationConfig notificationConfig;
    private boolean notificationOn = true;
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private MsgAttachmentParser parser;
    private String chattingAccount;
    private SessionTypeEnum chattingType;
    private Handler handler;

    /**
     * Held only in memory, so history is gone when the process ends, unlike the NIM SDK, which
     * keeps it in a local database per account.
     */
    private final Map<String, List<LocalMessage>> boxes = new HashMap<>();
    private final Map<String, Map<String, LocalRecentContact>> recents = new HashMap<>();
    private final Map<String, LocalTeam> teams = new LinkedHashMap<>();
    private final Map<String, Map<String, LocalTeamMember>> members = new HashMap<>();
    private final Map<String, LocalUserInfo> users = new HashMap<>();

    final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();
    final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();

    public static synchronized ImStore get() {
        if (instance == null) {
            instance = new ImStore();
        }
        return instance;
    }

    // ---- client state ----

    public synchronized void init(Context context, SDKOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        if (options != null && options.statusBarNotificationConfig != null) {
            this.notificationConfig = options.statusBarNotificationConfig;
        }
    }

    public synchronized String account() {
        return account;
    }

    public synchronized StatusCode status() {
        return status;
    }

    /**
     * Only stored: no status-bar notification is posted for an arriving message in this stub,
     * whereas the NIM SDK shows one when notifications are on.
     */
    public synchronized void setNotification(boolean on) {
        this.notificationOn = on;
    }

    public synchronized void setNotificationConfig(StatusBarNotificationConfig config) {
        this.notificationConfig = config;
    }

    public synchronized File storageDir() {
        File dir;
        if (options != null && options.sdkStorageRootPath != null) {
            dir = new File(options.sdkStorageRootPath);
        } else if (context != null) {
            dir = new File(context.getCacheDir(), "nim");
        } else {
            dir = new File(System.getProperty("java.io.tmpdir"), "nim");
        }
        dir.mkdirs();
        return dir;
    }

    public void post(Runnable runnable) {
        Handler h;
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            h = handler;
        }
        h.post(runnable);
    }

    <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private <T> void tell(final List<Observer<T>> list, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            }
        });
    }

    // ---- login ----

    void login(final LoginInfo info, final LocalFuture<LoginInfo> future) {
        post(new Runnable() {
            @Override
            public void run() {
                setStatus(StatusCode.LOGINING);
                // Any LoginInfo passing valid() logs in with no server check, and the sync
                // observers hear BEGIN_SYNC and SYNC_COMPLETED with nothing synced, whereas the
                // NIM SDK authenticates against the IM cloud.
                if (info == null || !info.valid()) {
                    setStatus(StatusCode.UNLOGIN);
                    if (future != null) {
                        future.fail(ResponseCode.RES_EUIDPASS);
                    }
                    return;
                }
                synchronized (ImStore.this) {
                    account = info.getAccount();
                    if (!users.containsKey(account)) {
                        users.put(account, new LocalUserInfo(account, null, null, null));
                    }
                }
                setStatus(StatusCode.LOGINED);
                tell(syncObservers, LoginSyncStatus.BEGIN_SYNC);
                tell(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
                if (future != null) {
                    future.complete(info);
                }
            }
        });
    }

    void logout() {
        synchronized (this) {
            account = null;
        }
        setStatus(StatusCode.UNLOGIN);
    }

    /** The account signed in on another device: if it is this client's, the cloud puts this client out. */
    public void signedInElsewhere(String other) {
        synchronized (this) {
            if (account == null || !account.equals(other)) {
                return;
            }
            account = null;
        }
        setStatus(StatusCode.KICKOUT);
    }

    synchronized boolean openLocalCache(String account) {
        if (account == null || account.length() == 0) {
            return false;
        }
        // Only sets the account, so this process's in-memory box becomes readable; the status
        // stays as it was and nothing is loaded from disk, where the NIM SDK opens the account's
        // stored database.
        this.account = account;
        return true;
    }

    private void setStatus(StatusCode code) {
        synchronized (this) {
            status = code;
        }
        tell(onlineObservers, code);
    }

    // ---- messages ----

    private static String key(String sessionId, SessionTypeEnum type) {
        return type.getValue() + "/" + sessionId;
    }

    private List<LocalMessage> box(String owner) {
        List<LocalMessage> box = boxes.get(owner);
        if (box == null) {
            box = new ArrayList<>();
            boxes.put(owner, box);
        }
        return box;
    }

    private Map<String, LocalRecentContact> recentsOf(String owner) {
        Map<String, LocalRecentContact> map = recents.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(owner, map);
        }
        return map;
    }

    private boolean chatting(String owner, IMMessage msg) {
        if (!owner.equals(account) || chattingAccount == null) {
            return false;
        }
        return MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (chattingAccount.equals(msg.getSessionId()) && chattingType == msg.getSessionType());
    }

    /** Stores (or replaces, by uuid) a message in an account's box and brings its recent session up to date. */
    synchronized LocalRecentContact store(String owner, LocalMessage msg, boolean countUnread) {
        List<LocalMessage> box = box(owner);
        int index = indexOf(box, msg.getUuid());
        if (index >= 0) {
            box.set(index, msg);
        } else {
            box.add(msg);
        }
        Map<String, LocalRecentContact> map = recentsOf(owner);
        String k = key(msg.getSessionId(), msg.getSessionType());
        LocalRecentContact contact = map.get(k);
        if (contact == null) {
            contact = new LocalRecentContact(msg.getSessionId(), msg.getSessionType());
            map.put(k, contact);
        }
        if (msg.getTime() >= contact.getTime() || msg.getUuid().equals(contact.getRecentMessageId())) {
            contact.setLatest(msg);
        }
        boolean counts = msg.getConfig() == null || msg.getConfig().enableUnreadCount;
        if (countUnread && index < 0 && counts && msg.getDirect() == MsgDirectionEnum.In && !chatting(owner, msg)) {
            contact.unreadCount++;
        }
        return contact;
    }

    private static int indexOf(List<LocalMessage> box, String uuid) {
        for (int i = 0; i < box.size(); i++) {
            if (box.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    synchronized LocalMessage find(String uuid) {
        if (account == null) {
            return null;
        }
        List<LocalMessage> box = box(account);
        int index = indexOf(box, uuid);
        return index < 0 ? null : box.get(index);
    }

    /** The messages of one session in the current account's box, oldest first. */
    synchronized List<LocalMessage> session(String sessionId, SessionTypeEnum type) {
        List<LocalMessage> list = new ArrayList<>();
        if (account == null) {
            return list;
        }
        for (LocalMessage m : box(account)) {
            if (m.getSessionType() == type && m.getSessionId() != null && m.getSessionId().equals(sessionId)) {
                list.add(m);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return list;
    }

    void send(final LocalMessage msg, final LocalFuture<Void> future) {
        final String from;
        synchronized (this) {
            from = account;
            if (from != null) {
                msg.setFromAccount(from);
            }
            msg.setDirect(MsgDirectionEnum.Out);
            msg.setStatus(MsgStatusEnum.sending);
            if (from != null) {
                store(from, msg, false);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                finishSend(from, msg, future);
            }
        });
    }

    private void finishSend(String from, LocalMessage msg, LocalFuture<Void> future) {
        int failure = 0;
        if (from == null || status() != StatusCode.LOGINED) {
            failure = ResponseCode.RES_EXCEPTION;
        } else if (msg.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) msg.getAttachment();
            if (file.getPath() != null && (file.getUrl() != null || upload(msg.getUuid(), file))) {
                msg.setAttachStatus(AttachStatusEnum.transferred);
                tell(progressObservers, new AttachmentProgress(msg.getUuid(), file.getSize(), file.getSize()));
            } else if (file.getUrl() == null) {
                msg.setAttachStatus(AttachStatusEnum.fail);
                failure = ResponseCode.RES_ENONEXIST;
            }
        }
        msg.setStatus(failure == 0 ? MsgStatusEnum.success : MsgStatusEnum.fail);
        LocalRecentContact contact = from == null ? null : store(from, msg, false);
        tell(statusObservers, (IMMessage) msg);
        if (contact != null) {
            tell(recentObservers, Collections.<RecentContact>singletonList(contact));
        }
        if (failure != 0) {
            future.fail(failure);
            return;
        }
        deliver(msg);
        future.complete(null);
    }

    /**
     * What the cloud's upload does: keeps its own copy of a sent file (the sender may delete its file once sent);
     * the attachment, which the sender's message and the recipients' share, then names that copy.
     */
    private boolean upload(String uuid, FileAttachment file) {
        File kept = new File(new File(storageDir(), "cloud"), uuid + "-" + new File(file.getPath()).getName());
        try {
            kept.getParentFile().mkdirs();
            Files.copy(new File(file.getPath()).toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        file.setPath(kept.getPath());
        file.setUrl(Uri.fromFile(kept).toString());
        return true;
    }

    /**
     * Delivers a message from its sender (getFromAccount) to its recipients: the P2P peer named by getSessionId, or
     * every member of the team getSessionId. The sender keeps it too (one fed from outside, as a server sends for
     * its sender, with its attachment read by the app's parser). Observers of the logged-in account hear of what
     * reaches it.
     */
    public void deliver(IMMessage message) {
        LocalMessage msg = (LocalMessage) message;
        String from = msg.getFromAccount();
        List<String> recipients = new ArrayList<>();
        List<IMMessage> received = new ArrayList<>();
        List<RecentContact> changed = new ArrayList<>();
        synchronized (this) {
            if (from != null && indexOf(box(from), msg.getUuid()) < 0) {
                if (msg.getStatus() == MsgStatusEnum.sending) {
                    msg.setStatus(MsgStatusEnum.success);
                }
                msg.setAttachment(copyAttachment(msg.getAttachment()));
                store(from, msg, false);
            }
            if (msg.getSessionType() == SessionTypeEnum.Team) {
                Map<String, LocalTeamMember> team = members.get(msg.getSessionId());
                if (team != null) {
                    recipients.addAll(team.keySet());
                }
            } else {
                recipients.add(msg.getSessionId());
            }
            for (String recipient : recipients) {
                if (recipient == null || recipient.equals(from)) {
                    continue;
                }
                String sessionId = msg.getSessionType() == SessionTypeEnum.Team ? msg.getSessionId() : from;
                LocalMessage copy = msg.copyFor(sessionId, copyAttachment(msg.getAttachment()));
                LocalRecentContact contact = store(recipient, copy, true);
                if (recipient.equals(account)) {
                    received.add(copy);
                    changed.add(contact);
                }
            }
        }
        if (!received.isEmpty()) {
            tell(receiveObservers, received);
            tell(recentObservers, changed);
        }
    }

    private MsgAttachment copyAttachment(MsgAttachment attachment) {
        if (attachment == null || attachment instanceof FileAttachment || parser == null) {
            return attachment;
        }
        MsgAttachment copy = parser.parse(attachment.toJson(true));
        return copy != null ? copy : attachment;
    }

    synchronized void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    void save(LocalMessage msg, boolean notifyReceive, LocalFuture<Void> future) {
        LocalRecentContact contact;
        synchronized (this) {
            if (account == null) {
                future.fail(ResponseCode.RES_EXCEPTION);
                return;
            }
            contact = store(account, msg, true);
        }
        if (notifyReceive) {
            tell(receiveObservers, Collections.<IMMessage>singletonList(msg));
        }
        tell(recentObservers, Collections.<RecentContact>singletonList(contact));
        future.complete(null);
    }

    void updateStatus(IMMessage msg) {
        LocalRecentContact contact = null;
        synchronized (this) {
            if (account == null) {
                return;
            }
            LocalMessage stored = find(msg.getUuid());
            if (stored == null) {
                return;
            }
            if (stored != msg) {
                stored.setStatus(msg.getStatus());
                stored.setAttachStatus(msg.getAttachStatus());
                stored.setAttachment(msg.getAttachment());
                stored.setLocalExtension(msg.getLocalExtension());
            }
            LocalRecentContact c = recentsOf(account).get(key(stored.getSessionId(), stored.getSessionType()));
            if (c != null && stored.getUuid().equals(c.getRecentMessageId())) {
                c.setLatest(stored);
                contact = c;
            }
        }
        if (contact != null) {
            tell(recentObservers, Collections.<RecentContact>singletonList(contact));
        }
    }

    void notifyStatus(IMMessage msg) {
        tell(statusObservers, msg);
    }

    synchronized void delete(IMMessage msg) {
        if (account == null) {
            return;
        }
        List<LocalMessage> box = box(account);
        int index = indexOf(box, msg.getUuid());
        if (index < 0) {
            return;
        }
        LocalMessage removed = box.remove(index);
        LocalRecentContact contact = recentsOf(account).get(key(removed.getSessionId(), removed.getSessionType()));
        if (contact != null && removed.getUuid().equals(contact.getRecentMessageId())) {
            List<LocalMessage> rest = session(removed.getSessionId(), removed.getSessionType());
            if (rest.isEmpty()) {
                contact.clearLatest();
            } else {
                contact.setLatest(rest.get(rest.size() - 1));
            }
        }
    }

    synchronized void clearSession(String sessionId, SessionTypeEnum type) {
        if (account == null) {
            return;
        }
        for (LocalMessage m : session(sessionId, type)) {
            box(account).remove(m);
        }
    }

    synchronized void clearAll(boolean clearRecent) {
        if (account == null) {
            return;
        }
        box(account).clear();
        if (clearRecent) {
            recentsOf(account).clear();
        }
    }

    // ---- recent sessions ----

    synchronized List<RecentContact> recentList() {
        List<RecentContact> list = new ArrayList<>();
        if (account == null) {
            return list;
        }
        list.addAll(recentsOf(account).values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    void deleteRecent(String sessionId, SessionTypeEnum type) {
        LocalRecentContact removed;
        synchronized (this) {
            if (account == null) {
                return;
            }
            removed = recentsOf(account).remove(key(sessionId, type));
        }
        if (removed != null) {
            tell(recentDeletedObservers, (RecentContact) removed);
        }
    }

    void updateRecent(RecentContact recent) {
        LocalRecentContact contact;
        synchronized (this) {
            if (account == null) {
                return;
            }
            contact = recentsOf(account).get(key(recent.getContactId(), recent.getSessionType()));
            if (contact == null) {
                return;
            }
            contact.setTag(recent.getTag());
            contact.setExtension(recent.getExtension());
        }
        tell(recentObservers, Collections.<RecentContact>singletonList(contact));
    }

    void clearUnread(String sessionId, SessionTypeEnum type) {
        LocalRecentContact contact;
        synchronized (this) {
            if (account == null || sessionId == null || type == null) {
                return;
            }
            contact = recentsOf(account).get(key(sessionId, type));
            if (contact == null || contact.unreadCount == 0) {
                return;
            }
            contact.unreadCount = 0;
        }
        tell(recentObservers, Collections.<RecentContact>singletonList(contact));
    }

    void setChatting(String sessionId, SessionTypeEnum type) {
        synchronized (this) {
            chattingAccount = sessionId;
            chattingType = type;
        }
        clearUnread(sessionId, type);
    }

    // ---- teams and users (what the IM cloud holds) ----

    public synchronized LocalTeam putTeam(String tid, String name, String icon, String extServer) {
        LocalTeam team = teams.get(tid);
        if (team == null) {
            team = new LocalTeam(tid);
            teams.put(tid, team);
            members.put(tid, new LinkedHashMap<String, LocalTeamMember>());
        }
        team.name = name;
        team.icon = icon;
        team.extServer = extServer;
        return team;
    }

    public synchronized void putTeamMember(String tid, String account, TeamMemberType type, String teamNick) {
        Map<String, LocalTeamMember> map = members.get(tid);
        if (map == null) {
            throw new IllegalArgumentException("no team " + tid);
        }
        map.put(account, new LocalTeamMember(tid, account, type, teamNick));
    }

    public synchronized void removeTeamMember(String tid, String account) {
        Map<String, LocalTeamMember> map = members.get(tid);
        if (map != null) {
            map.remove(account);
        }
    }

    public synchronized void putUserInfo(String account, String name, String avatar, String extension) {
        users.put(account, new LocalUserInfo(account, name, avatar, extension));
    }

    synchronized LocalTeam team(String tid) {
        return teams.get(tid);
    }

    synchronized List<LocalTeamMember> teamMembers(String tid) {
        Map<String, LocalTeamMember> map = members.get(tid);
        return map == null ? new ArrayList<LocalTeamMember>() : new ArrayList<>(map.values());
    }

    synchronized LocalTeamMember teamMember(String tid, String account) {
        Map<String, LocalTeamMember> map = members.get(tid);
        return map == null ? null : map.get(account);
    }

    synchronized LocalUserInfo user(String account) {
        return users.get(account);
    }
}
