/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the older generation of calls, "Task/<id>" with the
 * parameters as a JSON body (api/ApiClient). The id alone doesn't tell a read from a write, so the ids are named here
 * by what their callers parse. A list id answers the records kept under it (another party's posts, through
 * ApiServer.store("Task", id, ...)) whose fields match the call's, a page at a time; a removal id takes the matching
 * records out of its list and answers no Data; a setting id stores the call's fields and answers no Data. Any other id
 * is a generic record call (Records).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Tasks {
    private static final int DEFAULT_PAGE_SIZE = 20;
    /** Ids whose callers parse a list (the bean each parses). Their callers count PageIndex from 0. */
    private static final Set<String> LISTS = new HashSet<>(Arrays.asList(
            "13",           // CustomerManagerFragment: CustomerManagerEntity
            "18",           // HouseListActivity, NonSaleFragment: BrokerSourceListEntity
            "69",           // DongCircleNewMsgActivity: DongCircleNewMsgEntity
            "132",          // DraftsFragment: BrokerSourceListEntity
            "407",          // ViewCommunityActivity: ProjectEntity
            "414",          // HouseTypeLibraryActivity: HouseTypeLibraryEntity
            "501",          // TaDemandActivity: TaDemandEntity
            "503",          // RecommendHouseActivity: RecommendHouseEntity
            "514", "1905",  // RobguestSeeFragment: RobguestSeeEntity
            "111",          // KeywordSearchFragment: DongDongCircleEntity
            "511", "1904",  // InstantRobguestFragment: InstantRobguestEntity
            "848",          // DongMsgNotificationActivity: DongMsgNotiEntity
            "854",          // ConcernedTopicActivity: TopicSearchEntity
            "856",          // NewDongCircleFragment: RecommendsUserEntity
            "913",          // CircleRecommendActivity: CircleRecommendEntity
            "936",          // FixedLabelActivity: DongCircleLabelEntity
            "938",          // ShareRightsActivity: CircleUserTypeEntity
            "1301",         // AttentionNewHouseActivity: NewHouseListEntity
            "1401",         // AttentionSecondHandHouseActivity: SecondHandHouseEntity
            "1402",         // SecondHandHouseTopicActivity: SecondHandTopicEntity
            "1709",         // BlackListActivity: BlackEntity
            "2508",         // GroupPromationListFragment: GroupPromotionEntity
            "9002"));       // CustomerManagerActivity: CustomerManagerEntity
    /** Removal id -> the list id it takes records out of. */
    private static final Map<String, String> REMOVALS = new HashMap<>();
    /** Ids whose callers read back a String (no Data). */
    private static final Set<String> SETTINGS = new HashSet<>(Arrays.asList("607"));

    static {
        REMOVALS.put("1704", "1709"); // BlackListActivity: lifts a block (BlackUserId, BlackUserType)
    }

    private final Records records;

    Tasks(Records records) {
        this.records = records;
    }

    /** Answers the Task calls this class names; null for any other path. */
    Object handle(ApiServer server, ApiServer.Call call) {
        if (!call.controller.equals("Task")) {
            return null;
        }
        String id = call.action;
        Map<String, String> p = call.params;
        if (LISTS.contains(id)) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : records.list("Task", id)) {
                if (Records.matches(r, p)) {
                    found.add(r);
                }
            }
            if (!p.containsKey("PageIndex")) {
                return ApiServer.reply(200, "", found);
            }
            int size = parse(p.get("PageSize"), DEFAULT_PAGE_SIZE);
            int from = Math.min(Math.max(0, parse(p.get("PageIndex"), 0) * size), found.size());
            return ApiServer.reply(200, "", new ArrayList<>(found.subList(from, Math.min(from + size, found.size()))));
        }
        if (REMOVALS.containsKey(id)) {
            records.removeMatching("Task", REMOVALS.get(id), p);
            return ApiServer.reply(200, "", null);
        }
        if (SETTINGS.contains(id)) {
            records.add("Task", id, parse(call.auth.get("uId"), 0), p);
            return ApiServer.reply(200, "", null);
        }
        return null;
    }

    /** The fields of a JSON object body, each as its text (a number as written, an object or array as JSON). */
    static void parseJson(String text, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
        }
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
