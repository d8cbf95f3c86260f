/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): house sources and what goes with them, answered
 * from the sources the brokers post (DongSource/AddSellSourceV2 and AddRentSourceV2; AddType 0 published, 1 draft)
 * and the back-office data (backoffice.json: Broker/District districts and sub-districts by ParentId,
 * HouseSource/Project buildings, HouseSource/ProjectImage their floor plans, Ad/Banner the home banner's ads,
 * DongSource/Quota the sources and refreshes a broker may have, without and with VIP).
 * - publishing: DongSource/PublishCheck {AddTips, AddDesc} (asks to confirm a title the broker already published),
 *   DongSource/GetDongSourceAmountV2 (HouseStockEntity: the quota, what is published and what is left);
 * - building picker: Broker/GetDistrictList (by AreaId as ParentId), HouseSource/GetOpenedProjectList (by AreaId,
 *   a district's or sub-district's, 0 all), HouseSource/GetProjectImageList (by ProjectId);
 * - listing manager: DongSource/GetDongSourceList (the broker's sources joined with their building, SpAllowCount the
 *   sources it may still publish), DeleteDongSource, AlreadySelled (a published sale source sold: AddType 2, off the
 *   published lists and counts)
 *   and RefreshSource (SourceIdStr, SourceType), YuYueShuaXin, GetYuYueShuaXinDetail and CancelYuYueShuaXin (booked
 *   refreshes, a record a source);
 * - a source's page (GET DongSource/Page/<Id>, its SourceUrl): plain HTML of what the listing shows;
 * - house lists, in the listing shape: HouseSource/GetBrokerSourceList, RentSource/GetRentSourceList and Task/18
 *   (Status 2: the caller's published sale or rent sources; the knock and off-sale statuses have none, nor the knock
 *   pages' Task/9006 and 1804), HouseSource/GetSourceByIdV3 (one source's details, SourceType 1 sale or 3 rent, a
 *   list of one), Task/1402 (the buildings of the caller's sale sources as topics, by TopicId);
 * - home: Ad/GetAd, Demand/GetNoResponseDemandCountV2 (the customers' demands the broker has not served);
 * - demands: Demand/GetCatchDemandListV3 (DemandType, PriceFrom/PriceTo, UnitType; 0 is any),
 *   GetDemandSourceMatchInfo, GetMatchHouseList (titles of the broker's sources in the demand's building),
 *   GetMatchHouseList4Batch (those sources, for each demand of the rob history);
 * - a demand: Task/507 and 1902 (one by DemandId), Task/512 and 1901 (robbing it: the broker then serves it),
 *   Task/515 and 516 (for DemandInfo's demands whether the broker robbed them), Task/501 (a customer's demands);
 * - viewings (what customers book, BookingHouse/AddBooking, and their evaluations, BookingHouse/AddEvaluation, each
 *   naming its BrokerId): BookingHouse/GetBookingHouseList (the caller's, sale sources for Status under 10, rent
 *   from 10), GetBookingDetailV2 (by BookingHouseId), GetEvaluationV2 (the counts of the five rating items of
 *   BookingHouse/EvaluationItem the evaluations' Tags name, the mean Star) and GetEvaluationDetail (with the broker's
 *   kept BookingHouse/ReplyEvaluation to each);
 * - complaints (customers' User/AddComplain naming BrokerId, with the ComStatus the back office gave them):
 *   User/GetComplainList by ComplainType.
 * House sources match a demand when they are published, of the demand's trade and in its ProjectName.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Houses {
    private static final int PAGE_SIZE = 20;
    private final Records records;
    private final Accounts accounts;
    private final ApiServer server;

    Houses(ApiServer server, Records records, Accounts accounts) {
        this.server = server;
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the calls this class names; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        int userId = Records.parse(call.auth.get("uId"));
        Map<String, String> p = call.params;
        switch (name) {
            case "DongSource/PublishCheck":
                return publishCheck(userId, p);
            case "DongSource/GetDongSourceAmountV2":
                return ApiServer.reply(200, "", stock(userId));
            case "Broker/GetDistrictList":
                return ApiServer.reply(200, "", records.find("Broker", "District",
                        Collections.singletonMap("ParentId", String.valueOf(Records.parse(p.get("AreaId"))))));
            case "HouseSource/GetOpenedProjectList": {
                // the buildings of a district or sub-district (the picker sends the sub-district's), 0 all
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> project : records.list("HouseSource", "Project")) {
                    String area = String.valueOf(Records.parse(p.get("AreaId")));
                    if (area.equals("0") || area.equals(String.valueOf(project.get("AreaId"))) || area.equals(String.valueOf(project.get("PQId")))) {
                        found.add(project);
                    }
                }
                return ApiServer.reply(200, "", found);
            }
            case "HouseSource/GetProjectImageList":
                return ApiServer.reply(200, "", records.find("HouseSource", "ProjectImage",
                        Collections.singletonMap("ProjectId", p.get("ProjectId"))));
            case "DongSource/GetDongSourceList":
                return sourceList(userId, p);
            case "DongSource/DeleteDongSource":
            case "DongSource/RefreshSource":
                return changeSources(call.action, userId, p);
            case "DongSource/AlreadySelled":
                return sell(userId, p);
            case "DongSource/YuYueShuaXin":
                return bookRefresh(userId, p);
            case "DongSource/GetYuYueShuaXinDetail":
                return refreshDetail(userId, p);
            case "DongSource/CancelYuYueShuaXin":
                for (String id : ids(p.get("SourceIdStr"))) {
                    records.removeMatching("YuYueShuaXin", "YuYueShuaXin", booking(userId, id));
                }
                return ApiServer.reply(200, "撤销成功", null);
            case "HouseSource/GetBrokerSourceList":
            case "RentSource/GetRentSourceList":
            case "Task/18":
            case "Task/9006":
            case "Task/1804":
                // the published (speed-dating) sources are Status 2; no knock (3, 4: Task/9006 and 1804, the house
                // list's knock page) or off-sale (Task/18 4) source is kept
                return "2".equals(p.get("Status")) ? published(userId, name.startsWith("Rent"), p) : ApiServer.reply(200, "", new ArrayList<>());
            case "HouseSource/GetSourceByIdV3":
                return sourceDetail(p);
            case "Task/1402":
                return topics(userId, p);
            case "Task/507":
            case "Task/1902": {
                // CustomerDemandActivity: one demand (CustomerDemandEntity)
                Map<String, Object> demand = byId("Demand", "AddDemand", p.get("DemandId"));
                if (demand == null) {
                    return ApiServer.reply(400, "需求不存在", null);
                }
                Map<String, Object> item = new LinkedHashMap<>(demand);
                item.put("DemandId", demand.get("Id"));
                item.put("DateTime", demand.get("CreateTime"));
                return ApiServer.reply(200, "", item);
            }
            case "Task/512":
            case "Task/1901":
                // robbing a demand: the broker serves it (its rob history then lists it)
                if (byId("Demand", "AddDemand", p.get("DemandId")) == null) {
                    return ApiServer.reply(400, "需求不存在", null);
                }
                if (served(userId).contains(p.get("DemandId"))) {
                    return ApiServer.reply(400, "您已抢过该客户", null);
                }
                records.add("Demand", "AddDemandServer", userId, Collections.singletonMap("DemandId", p.get("DemandId")));
                return ApiServer.reply(200, "抢客成功", null);
            case "Task/515":
            case "Task/516": {
                // InstantRobguestFragment: for each demand of DemandInfo (a JSON array), whether the broker robbed it
                List<Map<String, Object>> status = new ArrayList<>();
                List<Object> served = served(userId);
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(p.getOrDefault("DemandInfo", "[]")).getAsJsonArray()) {
                    String id = e.getAsJsonObject().get("DemandId").getAsString();
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("DemandId", Records.parse(id));
                    item.put("Status", served.contains(id) ? 1 : 0);
                    status.add(item);
                }
                return ApiServer.reply(200, "", status);
            }
            case "Task/501": {
                // TaDemandActivity: one customer's (UserId) demands, newest first
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> d : records.find("Demand", "AddDemand", Collections.singletonMap("UserId", p.get("UserId")))) {
                    Map<String, Object> item = new LinkedHashMap<>(d);
                    item.put("DemandId", d.get("Id"));
                    item.put("Date", d.get("CreateTime"));
                    item.put("PriceStr", d.get("Price"));
                    item.put("Price", leadingNumber(d.get("Price")));
                    item.put("HuxingStr", d.get("UnitType"));
                    item.put("Huxing", leadingNumber(d.get("UnitType")));
                    item.put("XZQName", d.get("District"));
                    item.put("AreaName", d.get("Subdistrict"));
                    item.put("IsActive", true);
                    item.put("HouseSouceCount", matching(d).size());
                    int brokers = 0;
                    for (Map<String, Object> server : records.list("Demand", "AddDemandServer")) {
                        brokers += String.valueOf(d.get("Id")).equals(String.valueOf(server.get("DemandId"))) ? 1 : 0;
                    }
                    item.put("ResponseBrokerCount", brokers);
                    found.add(0, item);
                }
                return listPage(found, p);
            }
            case "Ad/GetAd":
                return ApiServer.reply(200, "", records.list("Ad", "Banner"));
            case "Demand/GetNoResponseDemandCountV2": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("UserCount", records.list("Demand", "AddDemand").size() - served(userId).size());
                return ApiServer.reply(200, "", data);
            }
            case "Demand/GetCatchDemandListV3":
                return demandList(p);
            case "Demand/GetDemandSourceMatchInfo":
                return demandMatchInfo(userId, p);
            case "Demand/GetMatchHouseList": {
                List<String> titles = new ArrayList<>();
                Map<String, Object> demand = byId("Demand", "AddDemand", p.get("DemandId"));
                for (Map<String, Object> s : demand == null ? new ArrayList<Map<String, Object>>() : matching(demand)) {
                    if (Integer.valueOf(userId).equals(s.get("UserId"))) {
                        titles.add(String.valueOf(s.get("Title")));
                    }
                }
                return ApiServer.reply(200, "", titles);
            }
            case "Demand/GetMatchHouseList4Batch": {
                // the rob history: for each demand of DemandIdStr, the caller's published sources that match it
                List<Map<String, Object>> answer = new ArrayList<>();
                for (String id : ids(p.get("DemandIdStr"))) {
                    Map<String, Object> demand = byId("Demand", "AddDemand", id), batch = new LinkedHashMap<>();
                    List<Map<String, Object>> houses = new ArrayList<>();
                    for (Map<String, Object> s : demand == null ? new ArrayList<Map<String, Object>>() : matching(demand)) {
                        if (Integer.valueOf(userId).equals(s.get("UserId"))) {
                            Map<String, Object> house = listing(s, "2".equals(String.valueOf(demand.get("DemandType"))));
                            house.put("SourceLink", house.get("SourceUrl"));
                            houses.add(house);
                        }
                    }
                    batch.put("DemandId", Records.parse(id));
                    batch.put("DataList", houses);
                    answer.add(batch);
                }
                return ApiServer.reply(200, "", answer);
            }
            case "BookingHouse/GetBookingHouseList": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> b : brokers("BookingHouse", "AddBooking", userId)) {
                    if ((Records.parse(p.get("Status")) < 10 ? 1 : 2) == number(b.get("SourceType"))) {
                        found.add(0, booking(b));
                    }
                }
                return listPage(found, p);
            }
            case "BookingHouse/GetBookingDetailV2":
                for (Map<String, Object> b : brokers("BookingHouse", "AddBooking", userId)) {
                    if (String.valueOf(b.get("Id")).equals(p.get("BookingHouseId"))) {
                        return ApiServer.reply(200, "", booking(b));
                    }
                }
                return ApiServer.reply(400, "看房记录不存在", null);
            case "BookingHouse/GetEvaluationV2":
                return evaluation(p.containsKey("BrokerId") ? Records.parse(p.get("BrokerId")) : userId);
            case "BookingHouse/GetEvaluationDetail": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> e : brokers("BookingHouse", "AddEvaluation", p.containsKey("BrokerId") ? Records.parse(p.get("BrokerId")) : userId)) {
                    Map<String, Object> item = new LinkedHashMap<>(e);
                    item.put("RecordId", e.get("Id"));
                    item.put("EvaluateDate", e.get("CreateTime"));
                    // the broker's reply to it (BookingHouse/ReplyEvaluation, by EvaluateId), once kept
                    for (Map<String, Object> reply : records.find("BookingHouse", "ReplyEvaluation", Collections.singletonMap("EvaluateId", String.valueOf(e.get("Id"))))) {
                        item.put("ReplyText", reply.get("ReplyText"));
                        item.put("ReplyDate", reply.get("CreateTime"));
                    }
                    item.put("IsCanReply", !item.containsKey("ReplyText"));
                    found.add(0, item);
                }
                return listPage(found, p);
            }
            case "User/GetComplainList": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : brokers("User", "AddComplain", userId)) {
                    if (String.valueOf(c.get("ComplainType")).equals(p.get("ComplainType"))) {
                        Map<String, Object> item = new LinkedHashMap<>(c);
                        item.put("ComplainId", c.get("Id"));
                        item.put("ComDateTime", c.get("CreateTime"));
                        found.add(0, item);
                    }
                }
                return listPage(found, p);
            }
            default:
                return null;
        }
    }

    /** A broker's summary of what customers said after viewings (EvaluationEntity). */
    private Object evaluation(int brokerId) {
        List<Map<String, Object>> said = brokers("BookingHouse", "AddEvaluation", brokerId);
        List<Map<String, Object>> items = new ArrayList<>();
        int stars = 0;
        for (Map<String, Object> e : said) {
            stars += number(e.get("Star"));
        }
        for (Map<String, Object> kind : records.list("BookingHouse", "EvaluationItem")) {
            int count = 0;
            for (Map<String, Object> e : said) {
                count += ids(String.valueOf(e.get("Tags"))).contains(String.valueOf(kind.get("Name"))) ? 1 : 0;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Name", kind.get("Name"));
            item.put("Type", 1);
            item.put("Count", count);
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("NickName", accounts.nickName(brokerId));
        data.put("UserFace", "");
        data.put("UserId", brokerId);
        data.put("UserType", 1);
        data.put("StarLevel", said.isEmpty() ? 0 : Math.round((float) stars / said.size()));
        data.put("BookingHouseCount", brokers("BookingHouse", "AddBooking", brokerId).size());
        data.put("EvaluationCount", said.size());
        data.put("Evaluation", items);
        return ApiServer.reply(200, "", data);
    }

    /** A viewing as its screens read it. */
    private static Map<String, Object> booking(Map<String, Object> b) {
        Map<String, Object> item = new LinkedHashMap<>(b);
        item.put("BookingHouseId", b.get("Id"));
        item.put("CreateDate", b.get("CreateTime"));
        return item;
    }

    /** What customers addressed to a broker (their records naming its BrokerId). */
    private List<Map<String, Object>> brokers(String controller, String kind, int brokerId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records.list(controller, kind)) {
            if (String.valueOf(brokerId).equals(String.valueOf(r.get("BrokerId")))) {
                found.add(r);
            }
        }
        return found;
    }

    /** Page PageIndex (from 0) of PageSize (default 20) of a list, as callers that parse a bare list read it. */
    private static Object listPage(List<Map<String, Object>> all, Map<String, String> p) {
        int size = Records.parse(p.get("PageSize"), PAGE_SIZE);
        return ApiServer.reply(200, "", Records.page(all, Records.parse(p.get("PageIndex")) * size, size));
    }

    /** Asks the broker to confirm before publishing a title it already published. */
    private Object publishCheck(int userId, Map<String, String> p) {
        boolean again = false;
        for (String kind : new String[]{"AddSellSourceV2", "AddRentSourceV2"}) {
            for (Map<String, Object> s : records.list("DongSource", kind)) {
                again |= Integer.valueOf(userId).equals(s.get("UserId")) && "0".equals(String.valueOf(s.get("AddType")))
                        && String.valueOf(s.get("Title")).equals(p.get("Title"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AddTips", again ? 1 : 0);
        data.put("AddDesc", again ? "您已发布过标题相同的房源，确定继续发布吗？" : "");
        return ApiServer.reply(200, "", data);
    }

    /** The broker's quota (DongSource/Quota for its VIP state) against its published sources and today's refreshes. */
    private Map<String, Object> stock(int userId) {
        boolean vip = accounts.vip(userId);
        Map<String, Object> quota = new LinkedHashMap<>();
        for (Map<String, Object> q : records.list("DongSource", "Quota")) {
            if (Boolean.valueOf(vip).equals(q.get("IsVip"))) {
                quota = q;
            }
        }
        int published = 0;
        for (String kind : new String[]{"AddSellSourceV2", "AddRentSourceV2"}) {
            published += records.find("DongSource", kind, mine(userId, "0")).size();
        }
        int refreshed = 0;
        for (Map<String, Object> r : records.list("DongSource", "RefreshSource")) {
            if (Integer.valueOf(userId).equals(r.get("UserId")) && String.valueOf(r.get("CreateTime")).startsWith(ApiServer.now().substring(0, 10))) {
                refreshed += ids(String.valueOf(r.get("SourceIdStr"))).size();
            }
        }
        int stock = number(quota.get("StockCount")), refreshStock = number(quota.get("RefreshStockCount"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("StockCount", stock);
        data.put("HasSendCount", published);
        data.put("AllCount", stock);
        data.put("CanSendCount", Math.max(0, stock - published));
        data.put("SpAllowCount", number(quota.get("SpAllowCount")));
        data.put("SpAmount", 0);
        data.put("KnockAllowAmount", 0);
        data.put("KnockAmount", 0);
        data.put("RefreshStockCount", refreshStock);
        data.put("RefreshHasSendCount", refreshed);
        data.put("RefreshCanSendCount", Math.max(0, refreshStock - refreshed));
        data.put("IsVip", vip);
        data.put("VipDetailUrl", "");
        data.put("VipOpenUrl", "");
        return data;
    }

    /**
     * The broker's own house sources of one SourceType (1 sale, 2 rent), published ones for Status 1 and drafts
     * (AddType 1) for Status 3, newest first, a page at a time from PageIndex 0, each with its building's name and
     * district, its page, whether a refresh is booked, with the refresh counts.
     */
    private Object sourceList(int userId, Map<String, String> p) {
        boolean rent = "2".equals(p.get("SourceType"));
        String addType = "3".equals(p.get("Status")) ? "1" : "0";
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : records.find("DongSource", rent ? "AddRentSourceV2" : "AddSellSourceV2", mine(userId, addType))) {
            mine.add(0, listing(r, rent));
        }
        Map<String, Object> stock = stock(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsVip", stock.get("IsVip"));
        data.put("DataList", Records.page(mine, Records.parse(p.get("PageIndex")) * PAGE_SIZE, PAGE_SIZE));
        data.put("PageSize", PAGE_SIZE);
        data.put("RefreshOwnCount", stock.get("RefreshHasSendCount"));
        data.put("RefreshAllowCount", stock.get("RefreshCanSendCount"));
        data.put("SpAllowCount", stock.get("CanSendCount"));
        return ApiServer.reply(200, "", data);
    }

    /**
     * A source in the listing shape (BrokerSourceListEntity): joined with its building's name and district, its rooms
     * as the app names them, its floor as LocatedFloor, its direction (Orientation), building type and decoration in
     * the words of the publish form's buttons for the codes it posted, its page, whether a refresh is booked for it.
     */
    private Map<String, Object> listing(Map<String, Object> r, boolean rent) {
        Map<String, Object> item = new LinkedHashMap<>(r);
        Map<String, Object> project = byId("HouseSource", "Project", "ProjectId", String.valueOf(r.get("ProjectId")));
        if (project != null) {
            item.put("ProjectName", project.get("ProjectName"));
            item.put("Distrct", project.get("AreaName"));
            item.put("SubDistrict", project.get("PqName"));
        }
        item.put("SourceType", rent ? 2 : 1);
        item.put("UnitType", rooms(r.get("UnitType")));
        item.put("LocatedFloor", r.get("FloorNum"));
        item.put("Orientation", word(r.get("Direct"), "东", "西", "南", "北", "东南", "西南", "东北", "西北", "南北", "东西"));
        item.put("HouseType", rent ? word(r.get("HouseType"), "多层", "小高层", "洋房") : word(r.get("HouseType"), "多层", "高层", "别墅"));
        item.put("Decoration", rent ? word(r.get("Decoration"), "精装", null, null, "毛坯", "豪装")
                : word(r.get("Decoration"), "普装", null, null, "毛坯", "精装"));
        item.put("CreateDate", String.valueOf(ApiServer.millis(String.valueOf(r.get("CreateTime")))));
        item.put("PublishDate", String.valueOf(ApiServer.millis(String.valueOf(r.getOrDefault("RefreshTime", r.get("CreateTime"))))));
        item.put("SourceUrl", server.baseUrl() + "DongSource/Page/" + r.get("Id"));
        item.put("IsYuYue", !records.find("YuYueShuaXin", "YuYueShuaXin", booking(number(r.get("UserId")), String.valueOf(r.get("Id")))).isEmpty());
        // published: a sale source passed (2), a rent source on show (0), as the manager's rows tell them
        item.put("RStatusCode", "0".equals(String.valueOf(r.get("AddType"))) && !rent ? 2 : 0);
        return item;
    }

    /**
     * The caller's published sources of a trade, newest first, in the listing shape, page PageIndex of PageSize; the
     * house lists tell sale from rent by SourceType 1 or 3 (a rent house's card and details ask for 3).
     */
    private Object published(int userId, boolean rent, Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records.find("DongSource", rent ? "AddRentSourceV2" : "AddSellSourceV2", mine(userId, "0"))) {
            Map<String, Object> item = listing(r, rent);
            item.put("SourceType", rent ? 3 : 1);
            found.add(0, item);
        }
        return listPage(found, p);
    }

    /**
     * One source by SourceId and SourceType (1 sale, 3 rent, as HouseDetailsActivity and the chat's house card send
     * it) as they read it: a list of one, its price the number alone (they add 万 or 元/月).
     */
    private Object sourceDetail(Map<String, String> p) {
        boolean rent = Records.parse(p.get("SourceType")) > 2;
        Map<String, Object> r = byId("DongSource", rent ? "AddRentSourceV2" : "AddSellSourceV2", p.get("SourceId"));
        if (r == null) {
            return ApiServer.reply(400, "房源不存在", null);
        }
        Map<String, Object> listed = listing(r, rent), item = new LinkedHashMap<>();
        item.put("BrokerId", r.get("UserId"));
        item.put("SourceId", r.get("Id"));
        item.put("SourceType", rent ? 3 : 1);
        item.put("ProjectName", listed.get("ProjectName"));
        item.put("HuXing", listed.get("UnitType"));
        item.put("BuildingArea", r.get("BuildingArea"));
        item.put("Area", listed.get("Distrct") + "-" + listed.get("SubDistrict"));
        item.put("Pirce", r.get("Price"));
        item.put("SourceUrl", listed.get("SourceUrl"));
        item.put("IsTrueText", "1".equals(String.valueOf(r.get("IsTrue"))) ? "真实房源" : "");
        // its pictures (ImageList, as the form posted them) as the chat's house card reads them: ThumbImage, BigImage
        List<Map<String, String>> images = new ArrayList<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(String.valueOf(r.getOrDefault("ImageList", "[]"))).getAsJsonArray()) {
            Map<String, String> image = new LinkedHashMap<>();
            image.put("ThumbImage", picture(e.getAsJsonObject(), "ThumbUrl"));
            image.put("BigImage", picture(e.getAsJsonObject(), "BigUrl"));
            images.add(image);
        }
        item.put("HouseImages", new com.google.gson.Gson().toJson(images));
        item.put("ProjectImg", "");
        item.put("IsRecommend", false);
        item.put("IsActive", true);
        return ApiServer.reply(200, "", Collections.singletonList(item));
    }

    /** A posted picture's address of a size (ThumbUrl, BigUrl: a floor plan's), else the uploaded one's ImageUrl. */
    private static String picture(com.google.gson.JsonObject image, String size) {
        String url = image.has(size) ? image.get(size).getAsString() : "";
        return url.isEmpty() && image.has("ImageUrl") ? image.get("ImageUrl").getAsString() : url;
    }

    /**
     * GET DongSource/Page/<Id>: a source's page, which HouseDetailsActivity and the manager's rows load (SourceUrl):
     * its title, building, district, rooms, size and price as plain HTML.
     */
    void page(HttpExchange exchange) throws IOException {
        String id = ApiServer.pageId(exchange);
        Map<String, Object> r = byId("DongSource", "AddSellSourceV2", id);
        boolean rent = r == null;
        r = rent ? byId("DongSource", "AddRentSourceV2", id) : r;
        if (ApiServer.missing(exchange, r)) {
            return;
        }
        Map<String, Object> listed = listing(r, rent);
        ApiServer.page(exchange, listed.get("Title"), listed.get("ProjectName") + " " + listed.get("Distrct") + "-"
                + listed.get("SubDistrict"), listed.get("UnitType") + " " + r.get("BuildingArea") + "㎡ " + r.get("Price")
                + (rent ? "元/月" : "万"));
    }

    /**
     * The buildings the caller has published sale sources in, as second-hand topics (SecondHandTopicEntity), those
     * after MaxTopicId, by TopicId.
     */
    private Object topics(int userId, Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> r : records.find("DongSource", "AddSellSourceV2", mine(userId, "0"))) {
            Map<String, Object> project = byId("HouseSource", "Project", "ProjectId", String.valueOf(r.get("ProjectId")));
            if (project == null || seen.contains(project.get("ProjectId")) || number(project.get("ProjectId")) <= Records.parse(p.get("MaxTopicId"))) {
                continue;
            }
            seen.add(project.get("ProjectId"));
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("TopicId", project.get("ProjectId"));
            topic.put("TopicName", project.get("ProjectName"));
            String pinyin = String.valueOf(project.get("PinYin"));
            topic.put("SPY", String.valueOf(project.get("Keyword")));
            topic.put("QPY", pinyin);
            found.add(topic);
        }
        // the caller asks next time for those after the last one it got
        found.sort((a, b) -> number(a.get("TopicId")) - number(b.get("TopicId")));
        return ApiServer.reply(200, "", found);
    }

    /** Deletes (DeleteDongSource) or refreshes (RefreshSource) each of the broker's sources of SourceIdStr. */
    private Object changeSources(String action, int userId, Map<String, String> p) {
        String kind = "2".equals(p.get("SourceType")) ? "AddRentSourceV2" : "AddSellSourceV2";
        List<String> ids = ids(p.get("SourceIdStr"));
        for (String id : ids) {
            if (records.find("DongSource", kind, Collections.singletonMap("Id", id)).stream()
                    .noneMatch(s -> Integer.valueOf(userId).equals(s.get("UserId")))) {
                return ApiServer.reply(400, "房源不存在", null);
            }
        }
        if (action.equals("RefreshSource")) {
            if (number(stock(userId).get("RefreshCanSendCount")) < ids.size()) {
                return ApiServer.reply(400, "您今日的刷新次数已用完", null);
            }
            records.add("DongSource", action, userId, p);
        }
        for (String id : ids) {
            for (Map<String, Object> s : records.find("DongSource", kind, Collections.singletonMap("Id", id))) {
                if (action.equals("RefreshSource")) {
                    s.put("RefreshTime", ApiServer.now());
                } else {
                    records.removeMatching("DongSource", kind, Collections.singletonMap("Id", id));
                    records.removeMatching("YuYueShuaXin", "YuYueShuaXin", booking(userId, id));
                }
            }
        }
        return ApiServer.reply(200, action.equals("RefreshSource") ? "刷新成功" : "删除成功", null);
    }

    /** Marks one of the broker's published sale sources sold at Price on Date (AddType 2): it leaves what reads AddType 0. */
    private Object sell(int userId, Map<String, String> p) {
        Map<String, Object> s = byId("DongSource", "AddSellSourceV2", p.get("SourceId"));
        if (s == null || !Integer.valueOf(userId).equals(s.get("UserId")) || !"0".equals(String.valueOf(s.get("AddType")))) {
            return ApiServer.reply(400, "房源不存在", null);
        }
        s.put("AddType", "2");
        s.put("SoldPrice", p.get("Price"));
        s.put("SoldDate", p.get("Date"));
        return ApiServer.reply(200, "", null);
    }

    /** Books refresh times (TimePoint, on day DayCount) for each source of SourceIdStr: one record a source. */
    private Object bookRefresh(int userId, Map<String, String> p) {
        List<Map<String, Object>> booked = new ArrayList<>();
        String times = p.get("TimePoint");
        if (ids(p.get("SourceIdStr")).isEmpty() || times == null || times.isEmpty()) {
            return ApiServer.reply(400, "请选择房源和刷新时间", null);
        }
        for (String id : ids(p.get("SourceIdStr"))) {
            Map<String, Object> fields = new LinkedHashMap<>(p);
            fields.remove("SourceIdStr");
            fields.put("SourceId", id);
            booked.add(records.add("YuYueShuaXin", "YuYueShuaXin", userId, fields));
        }
        return ApiServer.reply(200, "预约成功", booked);
    }

    /** The refresh booked for SourceId: from today (or the day DayCount counts from today) to that day's end. */
    private Object refreshDetail(int userId, Map<String, String> p) {
        List<Map<String, Object>> found = records.find("YuYueShuaXin", "YuYueShuaXin", booking(userId, p.get("SourceId")));
        if (found.isEmpty()) {
            return ApiServer.reply(400, "该房源没有预约刷新", null);
        }
        Map<String, Object> b = found.get(found.size() - 1);
        long day = 24L * 3600 * 1000, start = ApiServer.millis(ApiServer.now().substring(0, 10) + " 00:00:00");
        long from = start + (Math.max(1, Records.parse(String.valueOf(b.get("DayCount")), 1)) - 1) * day;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("StartDate", from);
        data.put("EndDate", from + day - 1000);
        data.put("TimePoint", b.get("TimePoint"));
        return ApiServer.reply(200, "", data);
    }

    /**
     * The customers' demands (kept under Demand) of one DemandType (1 buy, 2 rent) whose price (the number its Price
     * text starts with) lies within PriceFrom..PriceTo and whose rooms (the number UnitType starts with) are
     * UnitType, each 0 for any; newest first, each dated by when it was posted, a page at a time from PageIndex 0.
     */
    private Object demandList(Map<String, String> p) {
        int from = Records.parse(p.get("PriceFrom")), to = Records.parse(p.get("PriceTo")), rooms = Records.parse(p.get("UnitType"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records.find("Demand", "AddDemand", Collections.singletonMap("DemandType", p.get("DemandType")))) {
            int price = leadingNumber(r.get("Price"));
            if (price < from || to > 0 && price > to || rooms > 0 && leadingNumber(r.get("UnitType")) != rooms) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>(r);
            item.put("DemandId", r.get("Id"));
            item.put("DateTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
            found.add(0, item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("List", Records.page(found, Records.parse(p.get("PageIndex")) * PAGE_SIZE, PAGE_SIZE));
        data.put("PageSize", PAGE_SIZE);
        data.put("CountMessage", "");
        data.put("MaxServerMessage", "");
        return ApiServer.reply(200, "", data);
    }

    /**
     * For each demand of DemandIdStr: how many published sources of SourceType match it, and whether the caller
     * already serves it (ServerStatus 2) or not (0).
     */
    private Object demandMatchInfo(int userId, Map<String, String> p) {
        List<Map<String, Object>> answer = new ArrayList<>();
        List<Object> served = served(userId);
        for (String id : ids(p.get("DemandIdStr"))) {
            Map<String, Object> demand = byId("Demand", "AddDemand", id);
            if (demand == null) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("DemandId", demand.get("Id"));
            info.put("MatchCount", matching(demand).size());
            info.put("ServerStatus", served.contains(id) ? 2 : 0);
            answer.add(info);
        }
        return ApiServer.reply(200, "", answer);
    }

    /** The published sources of a demand's trade in its building. */
    private List<Map<String, Object>> matching(Map<String, Object> demand) {
        List<Map<String, Object>> found = new ArrayList<>();
        String kind = "2".equals(String.valueOf(demand.get("DemandType"))) ? "AddRentSourceV2" : "AddSellSourceV2";
        for (Map<String, Object> s : records.find("DongSource", kind, Collections.singletonMap("AddType", "0"))) {
            Map<String, Object> project = byId("HouseSource", "Project", "ProjectId", String.valueOf(s.get("ProjectId")));
            Object name = s.containsKey("ProjectName") ? s.get("ProjectName") : project == null ? null : project.get("ProjectName");
            if (String.valueOf(name).equals(String.valueOf(demand.get("ProjectName")))) {
                found.add(s);
            }
        }
        return found;
    }

    /** The ids (as text) of the demands the broker served. */
    private List<Object> served(int userId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> s : records.list("Demand", "AddDemandServer")) {
            if (Integer.valueOf(userId).equals(s.get("UserId")) && !ids.contains(String.valueOf(s.get("DemandId")))) {
                ids.add(String.valueOf(s.get("DemandId")));
            }
        }
        return ids;
    }

    private static Map<String, String> mine(int userId, String addType) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("UserId", String.valueOf(userId));
        fields.put("AddType", addType);
        return fields;
    }

    private static Map<String, String> booking(int userId, String sourceId) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("UserId", String.valueOf(userId));
        fields.put("SourceId", sourceId);
        return fields;
    }

    private Map<String, Object> byId(String controller, String kind, String id) {
        return byId(controller, kind, "Id", id);
    }

    private Map<String, Object> byId(String controller, String kind, String field, String id) {
        List<Map<String, Object>> found = records.find(controller, kind, Collections.singletonMap(field, id));
        return found.isEmpty() || id == null ? null : found.get(0);
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list == null ? new String[0] : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Records.parse(String.valueOf(value));
    }

    /** The rooms of a source's UnitType (1 to 5) as the app's own lists name them; any other text as it is. */
    private static Object rooms(Object unitType) {
        String[] names = {"一房", "二房", "三房", "四房", "四房以上"};
        int n = Records.parse(String.valueOf(unitType));
        return n >= 1 && n <= names.length ? names[n - 1] : unitType;
    }

    /** The word of a publish form's button for the code (1 up) it posted; any other code as it is. */
    private static Object word(Object code, String... words) {
        int n = Records.parse(String.valueOf(code));
        return n >= 1 && n <= words.length && words[n - 1] != null ? words[n - 1] : code;
    }

    /** The whole number a text starts with ("300万" 300, "3室" 3); 0 for none. */
    private static int leadingNumber(Object text) {
        String s = String.valueOf(text);
        int end = 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return Records.parse(s.substring(0, end));
    }
}
