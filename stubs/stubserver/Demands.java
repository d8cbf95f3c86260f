/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the customers' demands (Demand/AddDemand posts) that
 * match a broker's sources. Demand/GetMatchDemandList (DemandHistoryFragment, HouseRequireEntity) answers the demands
 * of DemandType (1 buy, 2 rent) in whose ProjectName the caller has a published source of the same trade
 * (DongSource/AddSellSourceV2 or AddRentSourceV2, AddType 0; its building named by its ProjectId), newest first, a
 * page at a time from PageIndex 0.
 * Demand/GetServerHistory (RobguestHistoryFragment, HouseRobHistoryEntity) answers the demands the caller served
 * (its Demand/AddDemandServer posts) with what it wrote and when, newest first, a page at a time from PageIndex 0.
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
