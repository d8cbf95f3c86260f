/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the customers' demands (Demand/AddDemand posts) that
 * match a broker's sources. Demand/GetMatchDemandList (DemandHistoryFragment, HouseRequireEntity) answers the demands
 * of DemandType (1 buy, 2 rent) in whose ProjectName the caller has a published source of the same trade
 * (DongSource/AddSellSourceV2 or AddRentSourceV2, AddType 0; its building named by its ProjectId), newest first, each
 * dated (DateTime) by when it was posted, a page at a time from PageIndex 0.
 * Demand/GetServerHistory (RobguestHistoryFragment, HouseRobHistoryEntity) answers the demands the caller served
 * (its Demand/AddDemandServer posts) with what it wrote and when, newest first, a page at a time from PageIndex 0.
 * Demand/AddDemandServer (the demand list's rob button, HouseRobEntity) by AddType: 1 asks to serve DemandId
 * (ErrorStatus 1 with the serves left today of the back office's Demand/ServerQuota DayCount, or 0 with why not),
 * 2 serves it with the ServerText the broker wrote (kept: the history then lists it), 3 gives the chance up.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Demands {
    private static final int PAGE_SIZE = 20;
    private final Records records;

    Demands(Records records) {
        this.records = records;
    }

    /** Answers the call this class names; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        String userId = call.auth.get("uId");
        if (name.equals("Demand/GetServerHistory")) {
            List<Map<String, Object>> served = new ArrayList<>();
            for (Map<String, Object> server : records.list("Demand", "AddDemandServer")) {
                if (!String.valueOf(server.get("UserId")).equals(userId)) {
                    continue;
                }
                for (Map<String, Object> demand : records.list("Demand", "AddDemand")) {
                    if (String.valueOf(demand.get("Id")).equals(String.valueOf(server.get("DemandId")))) {
                        Map<String, Object> item = new LinkedHashMap<>(demand);
                        item.put("DemandId", demand.get("Id"));
                        item.put("DemandTime", ApiServer.millis(String.valueOf(demand.get("CreateTime"))));
                        item.put("ServerText", server.get("ServerText"));
                        item.put("ServerTime", ApiServer.millis(String.valueOf(server.get("CreateTime"))));
                        served.add(0, item);
                    }
                }
            }
            return ApiServer.reply(200, "", page(served, call.params.get("PageIndex")));
        }
        if (name.equals("Demand/AddDemandServer")) {
            return serve(Records.parse(userId), call.params);
        }
        if (!name.equals("Demand/GetMatchDemandList")) {
            return null;
        }
        String type = call.params.get("DemandType");
        String kind = "2".equals(type) ? "AddRentSourceV2" : "AddSellSourceV2";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> demand : records.list("Demand", "AddDemand")) {
            if (!String.valueOf(demand.get("DemandType")).equals(type)) {
                continue;
            }
            for (Map<String, Object> source : records.list("DongSource", kind)) {
                if (String.valueOf(source.get("UserId")).equals(userId) && "0".equals(String.valueOf(source.get("AddType")))
                        && String.valueOf(building(source)).equals(String.valueOf(demand.get("ProjectName")))) {
                    Map<String, Object> item = new LinkedHashMap<>(demand);
                    item.put("DemandId", demand.get("Id"));
                    item.put("DateTime", ApiServer.millis(String.valueOf(demand.get("CreateTime"))));
                    found.add(0, item);
                    break;
                }
            }
        }
        Map<String, Object> data = page(found, call.params.get("PageIndex"));
        data.put("CountMessage", "");
        data.put("MaxServerMessage", "");
        return ApiServer.reply(200, "", data);
    }

    /** A broker's rob of a customer's demand, by AddType: asked (1), served with its text (2), given up (3). */
    private Object serve(int userId, Map<String, String> p) {
        String demandId = p.get("DemandId");
        if (records.find("Demand", "AddDemand", Collections.singletonMap("Id", demandId)).isEmpty()) {
            return ApiServer.reply(400, "需求不存在", null);
        }
        int today = 0;
        boolean served = false;
        for (Map<String, Object> s : records.list("Demand", "AddDemandServer")) {
            if (Integer.valueOf(userId).equals(s.get("UserId"))) {
                served |= String.valueOf(s.get("DemandId")).equals(demandId);
                today += String.valueOf(s.get("CreateTime")).startsWith(ApiServer.now().substring(0, 10)) ? 1 : 0;
            }
        }
        int left = 0;
        for (Map<String, Object> q : records.list("Demand", "ServerQuota")) {
            left = Records.parse(String.valueOf(q.get("DayCount"))) - today;
        }
        String refused = served ? "您已抢过该客户" : left <= 0 ? "今日抢客次数已用完" : null;
        if ("3".equals(p.get("AddType"))) {
            return ApiServer.reply(200, "已放弃本次抢客", null);
        }
        if (refused != null || "1".equals(p.get("AddType"))) {
            Map<String, Object> count = new LinkedHashMap<>(), data = new LinkedHashMap<>();
            count.put("SurplusServerCount", Math.max(0, left));
            data.put("ErrorStatus", refused == null ? 1 : 0);
            data.put("Data", count);
            return ApiServer.reply(200, refused == null ? "" : refused, data);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("DemandId", demandId);
        fields.put("ServerText", p.get("ServerText"));
        records.add("Demand", "AddDemandServer", userId, fields);
        return ApiServer.reply(200, "抢客成功", null);
    }

    /** A source's building name: its ProjectName, else that of the building (HouseSource/Project) of its ProjectId. */
    private Object building(Map<String, Object> source) {
        if (source.containsKey("ProjectName")) {
            return source.get("ProjectName");
        }
        List<Map<String, Object>> found = records.find("HouseSource", "Project",
                Collections.singletonMap("ProjectId", String.valueOf(source.get("ProjectId"))));
        return found.isEmpty() ? null : found.get(0).get("ProjectName");
    }

    /** A page of items from PageIndex 0 in the {List, PageSize} shape. */
    private static Map<String, Object> page(List<Map<String, Object>> all, String pageIndex) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("List", Records.page(all, Records.parse(pageIndex) * PAGE_SIZE, PAGE_SIZE));
        data.put("PageSize", PAGE_SIZE);
        return data;
    }
}
