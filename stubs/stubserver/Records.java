/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): what the app posts on the calls that have no
 * handler of their own, kept in memory a collection per controller. A call whose action adds, publishes or sends
 * stores its fields as a record (with an Id, the caller's UserId and the time) and answers a plain Message (点赞成功,
 * 邀请成功, ...: some screens show it); Update/Modify/Edit/Set merges its fields into the record with that Id;
 * Delete/Remove/Cancel takes it out; each answers no Data. A read
 * (Get/Search/Query/Is/...Check) that no other class answers gets an error that names its path.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Records {
    static final int PAGE_SIZE = 20;
    private final Map<String, List<Map<String, Object>>> byController = new LinkedHashMap<>();
    private int nextId = 1;

    synchronized List<Map<String, Object>> list(String controller, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : collection(controller)) {
            if (kind == null || kind.equals(r.get("Kind"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A controller's records of a kind (null: all) whose fields match the given ones (see matches). */
    synchronized List<Map<String, Object>> find(String controller, String kind, Map<String, String> fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list(controller, kind)) {
            if (matches(r, fields)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The items of a list from offset from (at least 0), at most size of them: one page. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, int from, int size) {
        from = Math.min(Math.max(0, from), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /**
     * The answer of a read whose caller parses a page object: {PageSize, <listName>: the items of page PageIndex
     * (counted from 0) of PageSize (default 20)}.
     */
    static Map<String, Object> pageAnswer(List<Map<String, Object>> all, Map<String, String> p, String listName) {
        int size = parse(p.get("PageSize"), PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PageSize", size);
        data.put(listName, page(all, parse(p.get("PageIndex")) * size, size));
        return ApiServer.reply(200, "", data);
    }

    /** Takes out a controller's records of a kind whose fields match the given ones. */
    synchronized void removeMatching(String controller, String kind, Map<String, String> fields) {
        collection(controller).removeIf(r -> kind.equals(r.get("Kind")) && matches(r, fields));
    }

    synchronized int count(String controller, int userId) {
        int n = 0;
        for (Map<String, Object> r : collection(controller)) {
            if (Integer.valueOf(userId).equals(r.get("UserId"))) {
                n++;
            }
        }
        return n;
    }

    synchronized Object handle(ApiServer server, ApiServer.Call call) {
        String action = call.action;
        Map<String, String> p = call.params;
        List<Map<String, Object>> records = collection(call.controller);
        if (startsWith(action, "Get", "Search", "Query", "Check", "Is") || action.endsWith("Check")) {
            // a read with no answer of its own: say so, never answer another call's records
            System.err.println("stubserver: no answer of its own for " + call.controller + "/" + action);
            return ApiServer.reply(404, "服务端未提供: " + call.controller + "/" + action, null);
        }
        Map<String, Object> target = byId(records, p.get("Id"));
        if (startsWith(action, "Delete", "Remove", "Cancel")) {
            if (target == null) {
                return ApiServer.reply(400, "记录不存在", null);
            }
            records.remove(target);
            return ApiServer.reply(200, "", null);
        }
        if (startsWith(action, "Update", "Modify", "Edit", "Set")) {
            if (target == null) {
                return ApiServer.reply(400, "记录不存在", null);
            }
            target.putAll(p);
            return ApiServer.reply(200, "", null);
        }
        // kept; its callers read no Data or a string (a write whose caller parses more has its own answer)
        add(call.controller, action, parse(call.auth.get("uId"), 0), p);
        return ApiServer.reply(200, done(action, p), null);
    }

    /** What a kept write answers as its Message, which some screens show on success (a praise, an invitation). */
    static String done(String action, Map<String, String> p) {
        if (startsWith(action, "Praise")) {
            return "true".equalsIgnoreCase(p.get("IsCancel")) ? "已取消点赞" : "点赞成功";
        }
        return startsWith(action, "Invite") ? "邀请成功" : "操作成功";
    }

    /** Stores a record of a kind under a controller, with an Id, the poster's UserId and the time. */
    synchronized Map<String, Object> add(String controller, String kind, int userId, Map<String, ?> fields) {
        Map<String, Object> record = new LinkedHashMap<>(fields);
        record.put("Id", nextId++);
        record.put("Kind", kind);
        record.put("UserId", userId);
        record.put("CreateTime", ApiServer.now());
        collection(controller).add(record);
        return record;
    }

    private List<Map<String, Object>> collection(String controller) {
        return byController.computeIfAbsent(controller, c -> new ArrayList<>());
    }

    private static Map<String, Object> byId(List<Map<String, Object>> records, String id) {
        for (Map<String, Object> r : records) {
            if (String.valueOf(r.get("Id")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A record matches when every field the call names, paging aside, that the record has is equal. */
    static boolean matches(Map<String, Object> record, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            if (key.equals("PageIndex") || key.equals("PageSize") || !record.containsKey(key)) {
                continue;
            }
            if (!String.valueOf(record.get(key)).equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean startsWith(String action, String... prefixes) {
        for (String prefix : prefixes) {
            if (action.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return true;
            }
        }
        return false;
    }

    /** A number sent as text; 0 (or fallback) for none or no number. */
    static int parse(String s) {
        return parse(s, 0);
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
