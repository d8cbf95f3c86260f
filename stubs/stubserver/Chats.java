/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): whether a broker may chat with other users.
 * Chat/IsCanChatV3 answers, for each id of UserIdList, the block status the app's chat screen reads (2 chatting,
 * 3 the caller blocks that user, 4 that user blocks the caller), from the Friend/BlockedUser posts the server keeps.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chats {
    private final Records records;

    Chats(Records records) {
        this.records = records;
    }

    /** Answers the chat calls; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        if (!name.equalsIgnoreCase("Chat/IsCanChatV3")) {
            return null;
        }
        String caller = call.auth.get("uId");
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
}
