/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the chat, notice and friend reads.
 * Chat/IsCanChatV3 answers, for each id of UserIdList, the block status the app's chat screen reads (2 chatting,
 * 3 the caller blocks that user, 4 that user blocks the caller), from the Friend/BlockedUser posts the server keeps.
 * The notices the back office sends every broker (Chat/Notice in backoffice.json: LocalAccid "dd_local_temp_<n>",
 * MsgType, Title, MsgContent, Link) answer Chat/GetLocalAccidListV3 (the latest of each local session with the
 * count sent since the broker's last Chat/ClearUnReadCount of MsgType n), Chat/GetSystemMessageList (those of
 * dd_local_temp_14) and Chat/GetDongList (AccIdType 1: dd_local_temp_7, 2: dd_local_temp_11).
 * Chat/GetMessageNotifyList counts the @ mentions of the caller (GroupChat/AtUserV2 posts) and answers the other
 * interaction types with none. Friend/GetFriendListV5 lists the caller's friends (Friend/Friend records another
 * party makes: UserId, FriendId) as brokers with their IM accounts.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chats {
    private final Records records;
    private final Accounts accounts;

    Chats(Records records, Accounts accounts) {
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the chat calls; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        String caller = call.auth.get("uId");
        switch (name) {
            case "Chat/GetLocalAccidListV3":
                return localSessions(caller);
            case "Chat/GetSystemMessageList":
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("PageSize", Records.PAGE_SIZE);
                // the caller sends the number of messages it shows as PageIndex
                page.put("MsgList", Records.page(notices("dd_local_temp_14"), Records.parse(call.params.get("PageIndex")), Records.PAGE_SIZE));
                return ApiServer.reply(200, "", page);
            case "Chat/GetDongList":
                List<Map<String, Object>> dong = notices("2".equals(call.params.get("AccIdType")) ? "dd_local_temp_11" : "dd_local_temp_7");
                for (Map<String, Object> n : dong) {
                    n.put("SendDate", String.valueOf(n.get("SendDate")));
                }
                int size = Records.parse(call.params.get("PageSize"), Records.PAGE_SIZE);
                return ApiServer.reply(200, "", Records.page(dong, Records.parse(call.params.get("Page")) * size, size));
            case "Chat/GetMessageNotifyList":
                return notifyList(caller);
            case "Friend/GetFriendListV5":
                return friendList(caller);
            case "Chat/IsCanChatV3":
                break;
            default:
                return null;
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        String ids = call.params.get("UserIdList");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            int status = 2;
            String text = "";
            if (blocks(caller, id)) {
                status = 3;
                text = "您已拒收对方的消息";
            } else if (blocks(id, caller)) {
                status = 4;
                text = "对方已拒收您的消息";
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("UserId", Integer.parseInt(id));
            entry.put("BlockStatus", status);
            entry.put("BlockText", text);
            answer.add(entry);
        }
        return ApiServer.reply(200, "", answer);
    }

    /** The last BlockedUser post of a user about another decides (IsBlack true blocks, false lifts it). */
    private boolean blocks(String userId, String blockedId) {
        boolean blocked = false;
        for (Map<String, Object> r : records.list("Friend", "BlockedUser")) {
            if (String.valueOf(r.get("UserId")).equals(userId) && blockedId.equals(String.valueOf(r.get("BlockUserId")))) {
                blocked = Boolean.parseBoolean(String.valueOf(r.get("IsBlack")));
            }
        }
        return blocked;
    }

    /** The back office's notices of a local session, newest first, each with its Id and SendDate (millis). */
    private List<Map<String, Object>> notices(String localAccid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records.find("Chat", "Notice", Collections.singletonMap("LocalAccid", localAccid))) {
            Map<String, Object> notice = new LinkedHashMap<>(r);
            notice.put("SendDate", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
            out.add(0, notice);
        }
        return out;
    }

    /** LocalAccidEntity: the latest notice of each local session, with those sent since the caller last cleared it. */
    private Object localSessions(String caller) {
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> r : records.list("Chat", "Notice")) {
            String accid = String.valueOf(r.get("LocalAccid"));
            Map<String, Object> entry = latest.computeIfAbsent(accid, a -> new LinkedHashMap<>());
            entry.put("localAccid", accid);
            entry.put("text", r.get("MsgContent"));
            entry.put("demandType", Records.parse(String.valueOf(r.get("DemandType"))));
            entry.put("sendDate", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
            int cleared = 0;
            for (Map<String, Object> c : records.find("Chat", "ClearUnReadCount", Collections.singletonMap("UserId", caller))) {
                cleared = accid.equals("dd_local_temp_" + c.get("MsgType")) ? (Integer) c.get("Id") : cleared;
            }
            int unread = entry.containsKey("unReadCount") ? (Integer) entry.get("unReadCount") : 0;
            entry.put("unReadCount", (Integer) r.get("Id") > cleared ? unread + 1 : unread);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ShuLou", "");
        data.put("UserMsgList", new ArrayList<>(latest.values()));
        data.put("AdList", new ArrayList<>());
        return ApiServer.reply(200, "", data);
    }

    /** MessageNotifyEntity of each interaction type (10 @, 1 comments, 2 likes, 3 fans); only @ is kept here. */
    private Object notifyList(String caller) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (int type : new int[]{10, 1, 2, 3}) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("Statictype", type);
            entry.put("UnReadCount", 0);
            answer.add(entry);
        }
        for (Map<String, Object> at : records.list("GroupChat", "AtUserV2")) {
            if (Arrays.asList(String.valueOf(at.get("AtUserIds")).split(",")).contains(caller)) {
                Map<String, Object> mention = answer.get(0);
                mention.put("UnReadCount", (Integer) mention.get("UnReadCount") + 1);
                mention.put("Message", accounts.nickName(at.get("UserId")) + "在群聊中@了你");
                mention.put("SendDate", at.get("CreateTime"));
            }
        }
        return ApiServer.reply(200, "", answer);
    }

    /** FriendDongListResponse: no helpers of the maker (DongList), the caller's friends as brokers (FriendList). */
    private Object friendList(String caller) {
        List<Map<String, Object>> friends = new ArrayList<>();
        for (Map<String, Object> r : records.find("Friend", "Friend", Collections.singletonMap("UserId", caller))) {
            Map<String, Object> friend = new LinkedHashMap<>();
            friend.put("UserId", r.get("FriendId"));
            friend.put("UserType", 1);
            friend.put("UserName", accounts.nickName(r.get("FriendId")));
            friend.put("UserFace", "");
            friend.put("NeteaseId", "broker" + r.get("FriendId"));
            friend.put("JumpType", 1);   // a tap opens the chat
            friends.add(friend);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("DongList", new ArrayList<>());
        data.put("FriendList", friends);
        data.put("FreeExpertCount", 0);
        return ApiServer.reply(200, "", data);
    }
}
