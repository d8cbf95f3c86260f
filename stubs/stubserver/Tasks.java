/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the older generation of calls, "Task/<id>" with the
 * parameters as a JSON body (api/ApiClient). The id alone doesn't tell a read from a write, so the ids are named here
 * by what their callers parse. A list id answers the records kept under it (another party's posts, through
 * ApiServer.store("Task", id, ...)) whose fields match the call's, a page at a time; a removal id takes the matching
 * records out of its list and answers no Data; a setting id stores the call's fields and answers no Data. A few ids
 * answer in the shape of their own callers (a topic's details, a group's files, a picture upload); the dong circle's
 * feeds answer from the posts kept (DongCircle). Any other id is a generic record call (Records).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Tasks {
    private static final int DEFAULT_PAGE_SIZE = 20;
    /** Ids whose callers parse a list (the bean each parses). Their callers count PageIndex from 0. */
    private static final Set<String> LISTS = new HashSet<>(Arrays.asList(
            "13",           // CustomerManagerFragment: CustomerManagerEntity
            "70",           // DongCircleDetailsActivity: DongCircleCommentEntity (by CircleId)
            "85", "86",     // DongCircleContactsActivity: FansEntity (fans, follows)
            "87",           // CollectionDongCircleActivity: DongDongCircleEntity
            "115",          // DongCircleSelectTopicActivity: PostTopicSearchEntity
            "1001",         // ChoiceDongCircleFragment: SquareTopicV2Entity (hot topics, no paging)
            "69",           // DongCircleNewMsgActivity: DongCircleNewMsgEntity
            "132",          // DraftsFragment: BrokerSourceListEntity
            "407",          // ViewCommunityActivity: ProjectEntity
            "414",          // HouseTypeLibraryActivity: HouseTypeLibraryEntity
            "503",          // RecommendHouseActivity: RecommendHouseEntity
            "514", "1905",  // RobguestSeeFragment: RobguestSeeEntity
            "511", "1904",  // InstantRobguestFragment: InstantRobguestEntity
            "848",          // DongMsgNotificationActivity: DongMsgNotiEntity
            "854",          // ConcernedTopicActivity: TopicSearchEntity
            "856",          // NewDongCircleFragment: RecommendsUserEntity
            "913",          // CircleRecommendActivity: CircleRecommendEntity
            "936",          // FixedLabelActivity: DongCircleLabelEntity
            "938",          // ShareRightsActivity: CircleUserTypeEntity
            "1301",         // AttentionNewHouseActivity: NewHouseListEntity
            "1401",         // AttentionSecondHandHouseActivity: SecondHandHouseEntity
            "1709",         // BlackListActivity: BlackEntity
            "2508",         // GroupPromationListFragment: GroupPromotionEntity
            "9002"));       // CustomerManagerActivity: CustomerManagerEntity
    /**
     * Ids whose callers parse a list but read only its first entry, guarding only a null Data: the records kept
     * under the id whose fields match the call's, or no Data when none does.
     */
    private static final Set<String> DETAILS = new HashSet<>(Arrays.asList(
            "114", "1005",  // DongCircleTopicActivity, DongCircleTopicFragment: TopicInfoEntity (by TopicId)
            "128"));        // DongCircleHousesActivity: ProjectInfoEntity (by ProjectId)
    /** A group's shared files (GroupFileDownloadActivity): GroupFileDownLoadEntity {GroupId, PageSize, List}. */
    private static final String GROUP_FILES = "2301";
    /** Takes the file FileId out of the group files (GroupFileDownloadActivity); answers no Data. */
    private static final String GROUP_FILE_REMOVAL = "2303";
    /**
     * A picture upload (EncodeData, base64): Data is the new picture's id as text for a circle post's picture
     * (UploadType 4, PostDongCircleService), else the address it now stands at (a head photo, a background).
     */
    private static final String PHOTO_UPLOAD = "1601";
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
            List<Map<String, Object>> found = records.find("Task", id, p);
            if (!p.containsKey("PageIndex")) {
                return ApiServer.reply(200, "", found);
            }
            int size = Records.parse(p.get("PageSize"), DEFAULT_PAGE_SIZE);
            return ApiServer.reply(200, "", Records.page(found, Records.parse(p.get("PageIndex"), 0) * size, size));
        }
        if (DETAILS.contains(id)) {
            List<Map<String, Object>> found = records.find("Task", id, p);
            return ApiServer.reply(200, "", found.isEmpty() ? null : found);
        }
        if (id.equals(GROUP_FILES)) {
            return groupFiles(p);
        }
        if (id.equals(GROUP_FILE_REMOVAL)) {
            for (Map<String, Object> r : records.list("Task", GROUP_FILES)) {
                if (String.valueOf(fileId(r)).equals(p.get("FileId"))) {
                    records.removeMatching("Task", GROUP_FILES, java.util.Collections.singletonMap("Id", String.valueOf(r.get("Id"))));
                    return ApiServer.reply(200, "", null);
                }
            }
            return ApiServer.reply(400, "文件不存在", null);
        }
        if (id.equals(PHOTO_UPLOAD)) {
            String data = p.get("EncodeData");
            if (data == null || data.isEmpty()) {
                return ApiServer.reply(400, "图片为空", null);
            }
            Map<String, Object> image = records.add("Photo", "Task" + id, Records.parse(call.auth.get("uId"), 0), p);
            return ApiServer.reply(200, "", "4".equals(p.get("UploadType")) ? String.valueOf(image.get("Id"))
                    : server.baseUrl() + "Photo/Image/" + image.get("Id"));
        }
        if (REMOVALS.containsKey(id)) {
            records.removeMatching("Task", REMOVALS.get(id), p);
            return ApiServer.reply(200, "", null);
        }
        if (SETTINGS.contains(id)) {
            records.add("Task", id, Records.parse(call.auth.get("uId"), 0), p);
            return ApiServer.reply(200, "", null);
        }
        return null;
    }

    /**
     * The files kept under GROUP_FILES for GroupId whose FileName holds the Keyword, newest first, a page at a time from
     * PageIndex 0; FileType 0 is every type. Each file's FileId is the one it was kept with, else its record Id.
     */
    private Object groupFiles(Map<String, String> p) {
        String keyword = p.get("Keyword") == null ? "" : p.get("Keyword");
        String type = p.get("FileType");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records.list("Task", GROUP_FILES)) {
            if (String.valueOf(r.get("GroupId")).equals(p.get("GroupId"))
                    && String.valueOf(r.get("FileName")).contains(keyword)
                    && (type == null || "0".equals(type) || type.equals(String.valueOf(r.get("FileType"))))) {
                Map<String, Object> item = new LinkedHashMap<>(r);
                item.put("FileId", fileId(r));
                found.add(0, item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("GroupId", Records.parse(p.get("GroupId"), 0));
        data.put("PageSize", DEFAULT_PAGE_SIZE);
        data.put("List", Records.page(found, Records.parse(p.get("PageIndex"), 0) * DEFAULT_PAGE_SIZE, DEFAULT_PAGE_SIZE));
        return ApiServer.reply(200, "", data);
    }

    private static Object fileId(Map<String, Object> file) {
        return file.containsKey("FileId") ? file.get("FileId") : file.get("Id");
    }

    /** The fields of a JSON object body, each as its text (a number as written, an object or array as JSON). */
    static void parseJson(String text, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
        }
    }
}
