/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the groups, answered from the posts the server keeps.
 * A group is a Group/CreateGroup post (its GroupId is the record's Id, its admin the poster, its IM team id TribeId
 * the same number as text); its grade and member limit are what the back office grants for creating one
 * (Group/CreateGroupGrade in backoffice.json), its type one of the back office's Group/GroupType; the teams (big
 * groups: Team/Team, of the types Team/TeamType) are the back office's too, each holding the groups of its TeamId. A broker belongs to
 * the groups it created and to those whose admin accepted its GroupUser/JoinGroup (a GroupUser/OperateApply post
 * naming it as ApplyId with OperateType 1) unless it left since (GroupUser/LeaveGroup); an application the admin
 * refused (OperateType 2) stays refused, the group's search row and details say so. The server feeds the IM
 * stand-in as the maker's server feeds its IM cloud: creating a group makes its team (extServer {GroupId, GroupStatus})
 * with the maker as owner, an application is told to the maker by the system account jz_system, accepting and leaving
 * change the team's members (IM accounts "broker<userId>"). A broker's 接收群消息 setting for a group is its last
 * Group/SetMessageSet there. A member's name in the group is
 * its last GroupUser/UpdateGroupNick there, else its nickname; notices are Group/PublishAnnouncement posts, dynamics
 * GroupDynamic/PublishGroupDynamic posts, with the pictures their Images name (each also reaches the group's team as the poster's dynamic card, type 16,
 * and a group file once uploaded as the uploader's file card, type 11: postInTeam); a comment is a
 * GroupDynamic/CommentGroupDynamicV2 post (a reply to the one its CommentId names); a broker praises a dynamic when
 * its last GroupDynamic/PraiseGroupDynamicV2 or CancelPraiseGroupDynamicV2 post about it is a praise.
 */
package stubserver;

import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
class Groups {
    private static final int PAGE_SIZE = 20;
    private final Records records;
    private final Accounts accounts;

    Groups(Records records, Accounts accounts) {
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the group list calls; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        String userId = call.auth.get("uId");
        Object answer = groupCall(name, call, userId);
        if (answer != null) {
            return answer;
        }
        if (name.equals("Group/GetMyGroupListV2")) {
            // ChooseGroupActivity: JsonMyGroupListEntity {JoinedList, CreatedList}
            List<Map<String, Object>> created = new ArrayList<>(), joined = new ArrayList<>();
            for (Map<String, Object> group : groups()) {
                if (String.valueOf(group.get("AdminUserId")).equals(userId)) {
                    created.add(group);
                } else if (isMember(group, userId)) {
                    joined.add(group);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("JoinedList", joined);
            data.put("CreatedList", created);
            return ApiServer.reply(200, "", data);
        }
        if (name.equals("Group/GetUserGroupList")) {
            // another broker's card (UserInfoGroupSubscriber): UserInfoGroupList {List}, the groups that broker is in
            List<Map<String, Object>> theirs = new ArrayList<>();
            for (Map<String, Object> group : groups()) {
                if (isMember(group, String.valueOf(call.params.get("UserId")))) {
                    theirs.add(group);
                }
            }
            return ApiServer.reply(200, "", Collections.singletonMap("List", theirs));
        }
        if (name.equals("Team/GetGroupListV2")) {
            // BigGroupActivity (GroupListSubscriber): GroupListEntity {MyList, List, PageSize}; the groups whose
            // fields match the call's (TeamId), the caller's own in MyList on the first page, the others a page at a
            // time from PageIndex 0
            List<Map<String, Object>> mine = new ArrayList<>(), others = new ArrayList<>();
            for (Map<String, Object> group : groups()) {
                if (!Records.matches(group, call.params)) {
                    continue;
                }
                (isMember(group, userId) ? mine : others).add(group);
            }
            int pageIndex = Records.parse(call.params.get("PageIndex"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("MyList", pageIndex == 0 ? mine : new ArrayList<>());
            data.put("List", page(others, pageIndex));
            data.put("PageSize", PAGE_SIZE);
            return ApiServer.reply(200, "", data);
        }
        if (name.equals("GroupDynamic/GetGroupDynamicCommentListV2")) {
            // DynamicCommentLoadCallback: GroupJsonResponse {List, PageSize, TotalCount, TotalPage, ...}; the
            // comments on DynamicId in order, each with its writer's UserId as GroupUserId, a page at a time from
            // PageIndex 0; a reply names the writer of the comment its CommentId answers
            List<Map<String, Object>> comments = new ArrayList<>();
            Map<String, String> writers = new LinkedHashMap<>();
            for (Map<String, Object> r : records.list("GroupDynamic", "CommentGroupDynamicV2")) {
                writers.put(String.valueOf(r.get("Id")), accounts.nickName(r.get("UserId")));
                if (String.valueOf(r.get("DynamicId")).equals(call.params.get("DynamicId"))) {
                    Map<String, Object> comment = new LinkedHashMap<>(r);
                    comment.put("CommentId", r.get("Id"));
                    comment.put("GroupUserId", r.get("UserId"));
                    comment.put("UserName", writers.get(String.valueOf(r.get("Id"))));
                    comment.put("UserFace", "");
                    comment.put("ReplyUserName", writers.getOrDefault(String.valueOf(r.get("CommentId")), ""));
                    comment.put("CommentDetail", r.get("Content"));
                    comment.put("CommentTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
                    comments.add(comment);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("List", page(comments, Records.parse(call.params.get("PageIndex"))));
            data.put("PageSize", PAGE_SIZE);
            data.put("TotalCount", comments.size());
            data.put("TotalPage", (comments.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            data.put("Amount", comments.size());
            return ApiServer.reply(200, "", data);
        }
        if (name.equals("GroupUser/GetMyFriendList")) {
            return friendList(userId, call.params.get("GroupId"));
        }
        if (name.equals("GroupDynamic/CancelPraiseGroupDynamicV2")) {
            // kept, so the praise list leaves the caller out; GroupDynamicDetailActivity reads no Data
            records.add("GroupDynamic", call.action, Records.parse(userId), call.params);
            return ApiServer.reply(200, "", null);
        }
        if (name.equals("GroupDynamic/GetGroupDynamicPraiseListV2")) {
            // ZanLoadCallback: GroupJsonResponse {List of GroupDynamicPraiseEntity, PageSize, TotalCount, ...}; who
            // praises DynamicId now, in the order of their praises, a page at a time from PageIndex 0
            Map<Object, Map<String, Object>> praising = new LinkedHashMap<>();
            for (Map<String, Object> r : records.list("GroupDynamic", null)) {
                if (!String.valueOf(r.get("DynamicId")).equals(call.params.get("DynamicId"))) {
                    continue;
                }
                if ("PraiseGroupDynamicV2".equals(r.get("Kind"))) {
                    Map<String, Object> praise = new LinkedHashMap<>(r);
                    praise.put("PraiseTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
                    praising.remove(r.get("UserId"));
                    praising.put(r.get("UserId"), praise);
                } else if ("CancelPraiseGroupDynamicV2".equals(r.get("Kind"))) {
                    praising.remove(r.get("UserId"));
                }
            }
            List<Map<String, Object>> praises = new ArrayList<>(praising.values());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("List", page(praises, Records.parse(call.params.get("PageIndex"))));
            data.put("PageSize", PAGE_SIZE);
            data.put("TotalCount", praises.size());
            data.put("TotalPage", (praises.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            data.put("Amount", praises.size());
            return ApiServer.reply(200, "", data);
        }
        return null;
    }

    /** The group calls of creating, reading and joining a group, its notices and dynamics; null for any other path. */
    private Object groupCall(String name, ApiServer.Call call, String userId) {
        Map<String, String> p = call.params;
        int caller = Records.parse(userId);
        switch (name) {
            case "Group/GetUserCreateGroupInfo": {
                // SearchAdActivity: JsonUserCreateGroupInfoEntity {CreateGroupGrade, GroupMemberLimit}
                Map<String, Object> grant = createGrant();
                return grant == null ? ApiServer.reply(400, "暂无建群权限", null) : ApiServer.reply(200, "", grant);
            }
            case "Group/GetGroupTypeListV2": {
                // GroupTypeActivity, SearchAdActivity: CategoryDataEntity {CategoryList: [{TypeName, ChildTypeList:
                // [{TypeId, TypeName}]}]}, the back office's types under their CategoryName
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("CategoryList", typesByCategory("Group", "GroupType"));
                return ApiServer.reply(200, "", data);
            }
            case "Group/CreateGroup": {
                // CreateGroupActivity reads no Data; the group gets the back office's grade and member limit, its team
                // in the IM cloud, the maker as owner
                Map<String, Object> grant = createGrant();
                if (p.get("GroupName") == null || p.get("GroupName").trim().isEmpty() || grant == null) {
                    return ApiServer.reply(400, grant == null ? "暂无建群权限" : "请填写群名称", null);
                }
                Map<String, Object> fields = new LinkedHashMap<>(p);
                fields.put("Grade", grant.get("CreateGroupGrade"));
                fields.put("MemberLimit", grant.get("GroupMemberLimit"));
                feedTeam(group(records.add("Group", "CreateGroup", caller, fields).get("Id")));
                return ApiServer.reply(200, "创建成功", null);
            }
            case "Group/GetGroupInfo":
                return groupInfo(p.get("GroupId"), userId);
            case "Group/GetGroupQRCodeUrl": {
                // GroupDetailActivity: a string, the address the group's QR code leads to
                Map<String, Object> group = group(p.get("GroupId"));
                return group == null ? ApiServer.reply(400, "群不存在", null)
                        : ApiServer.reply(200, "", "dongdongbroker://group?GroupId=" + group.get("GroupId"));
            }
            case "Group/GetRecommandGroupListV2": {
                // MyGroupActivity, when the caller is in no group: a list of GroupEntity, the groups it is not in
                List<Map<String, Object>> others = new ArrayList<>();
                for (Map<String, Object> group : groups()) {
                    if (!isMember(group, userId)) {
                        others.add(group);
                    }
                }
                return ApiServer.reply(200, "", others);
            }
            case "Group/GetGroupList":
            case "Group/GetGroupListV2": {
                // GroupsSearchActivity, GroupsTypeSearchActivity, SearchAdFragment (JsonGroupsHotListEntity) and the
                // main search's group tab (SearchGroupEntity, whose GroupStatus is where the caller stands: 1 a
                // member, 2 free to apply, 3 the group full, 4 applied, 5 refused; JoinStatus as groupInfo's):
                // {PageSize, List}, the groups whose name holds the Keyword, of GroupType when one is given, newest first
                String keyword = p.get("Keyword") == null ? "" : p.get("Keyword").trim();
                String type = p.get("GroupType");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> group : groups()) {
                    if (String.valueOf(group.get("GroupName")).contains(keyword)
                            && (type == null || "0".equals(type) || type.equals(String.valueOf(group.get("GroupType"))))) {
                        int applied = applyState(group.get("GroupId"), userId);
                        int status = isMember(group, userId) ? 1 : applied == -1 ? 4 : applied == 2 ? 5
                                : String.valueOf(group.get("MemberCount")).equals(String.valueOf(group.get("MemberLimit"))) ? 3 : 2;
                        group.put("JoinStatus", status == 1 ? 1 : status == 4 ? 3 : status == 5 ? 4 : 2);
                        if (name.endsWith("V2")) {
                            group.put("GroupStatus", status);
                        }
                        found.add(0, group);
                    }
                }
                return Records.pageAnswer(found, p, "List");
            }
            case "GroupUser/GetGroupUserListV2": {
                // GroupMemberActivity: JsonGroupMemberListEntity {RoleType (the caller's), List of JsonGroupMemberEntity}
                Map<String, Integer> members = members(p.get("GroupId"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, Integer> m : members.entrySet()) {
                    list.add(member(p.get("GroupId"), m.getKey(), m.getValue()));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("RoleType", members.getOrDefault(userId, 0));
                data.put("MaxSetManagerCount", 0);
                data.put("MaxManagerCount", 0);
                data.put("List", list);
                return ApiServer.reply(200, "", data);
            }
            case "GroupUser/UpdateGroupNick":
                // EditGroupNicknameActivity reads no Data
                if (!members(p.get("GroupId")).containsKey(userId)) {
                    return ApiServer.reply(400, "您不是群成员", null);
                }
                records.add("GroupUser", call.action, caller, p);
                return ApiServer.reply(200, "修改成功", null);
            case "GroupUser/JoinGroup": {
                // GroupVaildateActivity reads no Data; the application is kept and the IM cloud's system account
                // tells the group's maker (see tellMaker)
                Map<String, Object> group = group(p.get("GroupId"));
                if (group == null) {
                    return ApiServer.reply(400, "群不存在", null);
                }
                tellMaker(group, records.add("GroupUser", call.action, caller, p));
                return ApiServer.reply(200, "", null);
            }
            case "Group/SetMessageSet":
                // GroupDetailActivity's 接收群消息 switch reads no Data; kept, the broker's last for the group is its
                // MessageSet there (groupInfo)
                records.add("Group", call.action, caller, p);
                return ApiServer.reply(200, "", null);
            case "GroupUser/OperateApply": {
                // GroupSystemMsgActivity: JsonOperateApply {Status}, 1 the admin's answer taken (OperateType 1
                // accepts, 2 refuses, with a Reason); an accepted broker joins the group's team
                Map<String, Object> apply = application(p.get("ApplyId"));
                Map<String, Object> group = apply == null ? null : group(apply.get("GroupId"));
                if (group == null || !String.valueOf(group.get("AdminUserId")).equals(userId)) {
                    return ApiServer.reply(400, "申请不存在", null);
                }
                records.add("GroupUser", call.action, caller, p);
                if ("1".equals(p.get("OperateType"))) {
                    ImStore.get().putTeamMember(feedTeam(group), imAccount(apply.get("UserId")), TeamMemberType.Normal, null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("Status", 1);
                return ApiServer.reply(200, "", data);
            }
            case "GroupUser/LeaveGroup": {
                // GroupDetailActivity reads no Data; the broker leaves the group's team
                Map<String, Object> group = group(p.get("GroupId"));
                if (group == null || !Integer.valueOf(0).equals(members(p.get("GroupId")).get(userId))) {
                    return ApiServer.reply(400, "您不是群成员", null);
                }
                records.add("GroupUser", call.action, caller, p);
                ImStore.get().removeTeamMember(String.valueOf(group.get("TribeId")), imAccount(userId));
                return ApiServer.reply(200, "", null);
            }
            case "Group/GetAnnouncement": {
                // GroupNoticeActivity: JsonGroupNoticeListEntity {TotalCount, PageSize, List}, newest first
                List<Map<String, Object>> notices = notices(p.get("GroupId"));
                Map<String, Object> answer = Records.pageAnswer(notices, p, "List");
                ((Map<String, Object>) answer.get("Data")).put("TotalCount", notices.size());
                return answer;
            }
            case "GroupDynamic/PublishGroupDynamic": {
                // PostGroupDynamic: PublishGroupDynamicEntity {DynamicId, ...}
                if ((p.get("Content") == null || p.get("Content").trim().isEmpty()) && (p.get("Images") == null || p.get("Images").isEmpty())) {
                    return ApiServer.reply(400, "请输入动态内容", null);
                }
                Map<String, Object> dynamic = records.add("GroupDynamic", call.action, caller, p);
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("dId", dynamic.get("Id"));
                card.put("content", dynamic.get("Content"));
                card.put("imgUrl", "");
                postInTeam(p.get("GroupId"), userId, 16, card);
                return ApiServer.reply(200, "发布成功", dynamic(dynamic, userId));
            }
            case "Team/GetTeamType": {
                // 发现群 (SearchAdActivity, type 7): a list of TeamTypeItem {TypeName, ChildTypeList: [{TypeId,
                // TypeName}]}, the back office's team types (Team/TeamType) under their CategoryName
                return ApiServer.reply(200, "", typesByCategory("Team", "TeamType"));
            }
            case "Team/GetTeamList": {
                // 发现群's pages (SearchAdFragment): TeamList {PageSize, TeamList}, the back office's teams (Team/Team)
                // of TypeId with the groups that belong to them (a group's TeamId), a page at a time from PageIndex 0
                List<Map<String, Object>> teams = new ArrayList<>();
                for (Map<String, Object> t : records.list("Team", "Team")) {
                    if (String.valueOf(t.get("TypeId")).equals(p.get("TypeId"))) {
                        Map<String, Object> team = new LinkedHashMap<>(t);
                        int groupCount = 0, memberCount = 0;
                        for (Map<String, Object> g : groups()) {
                            if (String.valueOf(g.get("TeamId")).equals(String.valueOf(t.get("TeamId")))) {
                                groupCount++;
                                memberCount += (Integer) g.get("MemberCount");
                            }
                        }
                        team.put("GroupCount", groupCount);
                        team.put("MemberCount", memberCount);
                        team.put("ActionCount", 0);
                        teams.add(team);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("PageSize", PAGE_SIZE);
                data.put("TeamList", page(teams, Records.parse(p.get("PageIndex"))));
                // the back office's ad on the type's page (Team/AdInfo: SearchAdEntity {AdType, SearchTarget, ImgPath})
                for (Map<String, Object> ad : records.list("Team", "AdInfo")) {
                    if (String.valueOf(ad.get("TypeId")).equals(p.get("TypeId"))) {
                        data.put("AdInfo", ad);
                    }
                }
                return ApiServer.reply(200, "", data);
            }
            case "Team/GetTeamDynamicList": {
                // a group's dynamics tab (GroupDynamicPresenter, GroupId > 0): GroupDynamic {PageSize, MaxDynamicId,
                // TotalCount, ShowJoin, List of GroupDynamicEntity}, newest first, a page at a time from PageIndex 0
                if (Records.parse(p.get("GroupId")) <= 0) {
                    return null;
                }
                List<Map<String, Object>> dynamics = new ArrayList<>();
                for (Map<String, Object> d : records.list("GroupDynamic", "PublishGroupDynamic")) {
                    if (String.valueOf(d.get("GroupId")).equals(p.get("GroupId"))) {
                        dynamics.add(0, dynamic(d, userId));
                    }
                }
                Map<String, Object> answer = Records.pageAnswer(dynamics, p, "List");
                Map<String, Object> data = (Map<String, Object>) answer.get("Data");
                data.put("MaxDynamicId", dynamics.isEmpty() ? 0 : dynamics.get(0).get("DynamicId"));
                data.put("TotalCount", dynamics.size());
                data.put("IsDelete", group(p.get("GroupId")) == null);
                data.put("ShowJoin", !members(p.get("GroupId")).containsKey(userId));
                return answer;
            }
            case "Team/GetTeamContentMaxId": {
                // GroupChatActivity (GroupId) and BigGroupActivity (TeamId): TeamContentMaxId {MaxDynamicId,
                // MaxActivityId}, the newest of the groups whose fields match the call's (as Team/GetGroupListV2)
                int dynamic = 0, activity = 0;
                for (Map<String, Object> g : groups()) {
                    if (Records.matches(g, p)) {
                        dynamic = Math.max(dynamic, maxId("GroupDynamic", "PublishGroupDynamic", String.valueOf(g.get("GroupId"))));
                        activity = Math.max(activity, maxId("GroupActivity", "PublishGroupActivity", String.valueOf(g.get("GroupId"))));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("MaxDynamicId", dynamic);
                data.put("MaxActivityId", activity);
                return ApiServer.reply(200, "", data);
            }
            case "GroupActivity/PublishGroupActivity": {
                // PostGroupPromotion: GroupPromotionDetailsEntity, the promotion kept
                if (group(p.get("GroupId")) == null || p.get("Title") == null || p.get("Title").trim().isEmpty()) {
                    return ApiServer.reply(400, "请填写活动标题", null);
                }
                return ApiServer.reply(200, "发布成功", promotion(records.add("GroupActivity", call.action, caller, p), userId));
            }
            case "Team/GetTeamActivityList": {
                // a group's promotions tab (GroupActivityPresenter, GroupId > 0): GroupJsonResponse {List of
                // GroupPromotionEntity, PageSize, ShowJoin, MaxActivityId, TotalCount}, newest first
                if (Records.parse(p.get("GroupId")) <= 0) {
                    return null;
                }
                List<Map<String, Object>> promotions = new ArrayList<>();
                for (Map<String, Object> a : records.list("GroupActivity", "PublishGroupActivity")) {
                    if (String.valueOf(a.get("GroupId")).equals(p.get("GroupId"))) {
                        promotions.add(0, promotion(a, userId));
                    }
                }
                Map<String, Object> answer = Records.pageAnswer(promotions, p, "List");
                Map<String, Object> data = (Map<String, Object>) answer.get("Data");
                data.put("MaxActivityId", maxId("GroupActivity", "PublishGroupActivity", p.get("GroupId")));
                data.put("TotalCount", promotions.size());
                data.put("ShowJoin", !members(p.get("GroupId")).containsKey(userId));
                return answer;
            }
            case "GroupActivity/GetGroupActivityDetailV2":
            case "GroupActivity/EnrollGroupActivityV2":
            case "GroupActivity/CancelEnrollGroupActivity":
            case "GroupActivity/GetEnrollUserListV3": {
                // GroupPromotionDetailsActivity: the promotion ActivityId (GroupPromotionDetailsEntity); enrolling
                // and cancelling (no Data) are kept, the last of a broker's counts; GroupPromotionMembersListActivity:
                // a page of the EncrollUser enrolled, in the order they enrolled, from PageIndex 1
                Map<String, Object> promotion = null;
                for (Map<String, Object> a : records.list("GroupActivity", "PublishGroupActivity")) {
                    promotion = String.valueOf(a.get("Id")).equals(p.get("ActivityId")) ? a : promotion;
                }
                if (promotion == null) {
                    return ApiServer.reply(400, "活动不存在", null);
                }
                if (name.endsWith("GetGroupActivityDetailV2")) {
                    return ApiServer.reply(200, "", promotion(promotion, userId));
                }
                if (name.endsWith("GetEnrollUserListV3")) {
                    return ApiServer.reply(200, "", page(enrolled(p.get("ActivityId")), Records.parse(p.get("PageIndex")) - 1));
                }
                records.add("GroupActivity", call.action, caller, p);
                return ApiServer.reply(200, name.endsWith("EnrollGroupActivityV2") ? "报名成功" : "已取消报名", null);
            }
            case "GroupDynamic/GetGroupDynamicDetailV2": {
                // GroupDynamicDetailActivity: GroupDynamicEntity
                for (Map<String, Object> d : records.list("GroupDynamic", "PublishGroupDynamic")) {
                    if (String.valueOf(d.get("Id")).equals(p.get("DynamicId"))) {
                        return ApiServer.reply(200, "", dynamic(d, userId));
                    }
                }
                return ApiServer.reply(400, "动态已删除", null);
            }
            default:
                return null;
        }
    }

    /**
     * The IM cloud's system account jz_system tells the group's maker of an application, as GroupSystemMsgActivity
     * reads it: a GroupJoinApplyMessage (type 101) of the applicant (SourceType 3, this app), its reason and the
     * application's id, status 0 (waiting for the maker's 同意, GroupUser/OperateApply).
     */
    private void tellMaker(Map<String, Object> group, Map<String, Object> apply) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupId", group.get("GroupId"));
        data.put("groupName", group.get("GroupName"));
        data.put("tribeId", group.get("TribeId"));
        data.put("inviteUserId", String.valueOf(apply.get("UserId")));
        data.put("inviteUserName", accounts.nickName(apply.get("UserId")));
        data.put("inviteUserFace", "");
        data.put("userId", String.valueOf(group.get("AdminUserId")));
        data.put("userName", group.get("AdminUserName"));
        data.put("userFace", "");
        data.put("reason", apply.get("Reason"));
        data.put("applyId", apply.get("Id"));
        data.put("status", 0);
        data.put("inviteSourceType", 3);
        data.put("sourceType", 3);
        send("jz_system", imAccount(group.get("AdminUserId")), SessionTypeEnum.P2P, 101, data);
    }

    /**
     * What a broker shares with a group (a dynamic, a file) reaches the group's team as that broker's card: a custom
     * message of the type the app's parser reads ({type, data}), from the broker.
     */
    void postInTeam(Object groupId, Object userId, int type, Map<String, Object> data) {
        Map<String, Object> group = group(groupId);
        if (group != null) {
            send(imAccount(userId), String.valueOf(group.get("TribeId")), SessionTypeEnum.Team, type, data);
        }
    }

    /** A custom message of the type the app's parser reads (the envelope {type, data}), from an IM account to a session. */
    private static void send(String from, String to, SessionTypeEnum session, int type, Map<String, Object> data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("type", type);
        envelope.put("data", data);
        String json = new com.google.gson.Gson().toJson(envelope);
        IMMessage message = MessageBuilder.createCustomMessage(to, session, (MsgAttachment) send -> json);
        message.setFromAccount(from);
        ImStore.get().deliver(message);
    }

    /** The group's team in the IM cloud, with its maker as owner (made when missing); answers the team id. */
    private String feedTeam(Map<String, Object> group) {
        String tid = String.valueOf(group.get("TribeId"));
        ImStore.get().putTeam(tid, String.valueOf(group.get("GroupName")), (String) group.get("GroupImage"),
                "{\"GroupId\":" + group.get("GroupId") + ",\"GroupStatus\":" + group.get("GroupStatus") + "}");
        ImStore.get().putTeamMember(tid, imAccount(group.get("AdminUserId")), TeamMemberType.Owner, null);
        return tid;
    }

    /** A promotion as GroupPromotionEntity / GroupPromotionDetailsEntity, with who enrolled and where the caller stands. */
    private Map<String, Object> promotion(Map<String, Object> r, String caller) {
        Map<String, Object> a = new LinkedHashMap<>(r);
        Map<String, Object> group = group(r.get("GroupId"));
        List<Map<String, Object>> enrolled = enrolled(String.valueOf(r.get("Id")));
        a.put("ActivityId", r.get("Id"));
        a.put("ImageUrl", r.get("Image"));
        a.put("GroupName", group == null ? null : group.get("GroupName"));
        a.put("GroupAdminUserId", group == null ? 0 : group.get("AdminUserId"));
        a.put("GroupUserId", r.get("UserId"));
        a.put("UserName", nickIn(r.get("GroupId"), String.valueOf(r.get("UserId"))));
        a.put("PublishTime", String.valueOf(ApiServer.millis(String.valueOf(r.get("CreateTime")))));
        a.put("ActivityStatus", System.currentTimeMillis() < Long.parseLong(String.valueOf(r.get("EndTime"))) ? 1 : 3);
        a.put("DeletePermissions", String.valueOf(r.get("UserId")).equals(caller));
        a.put("EnrollCount", enrolled.size());
        a.put("EncrollUserList", enrolled);
        a.put("IsEnrolled", enrolled.stream().anyMatch(u -> String.valueOf(u.get("UserId")).equals(caller)));
        a.put("DetailImageList", new ArrayList<>());
        return a;
    }

    /** Who is enrolled in a promotion now (its last GroupActivity enroll or cancel post), as EncrollUser. */
    private List<Map<String, Object>> enrolled(String activityId) {
        Map<Object, Map<String, Object>> enrolled = new LinkedHashMap<>();
        for (Map<String, Object> r : records.list("GroupActivity", null)) {
            if (!String.valueOf(r.get("ActivityId")).equals(activityId)) {
                continue;
            }
            if ("EnrollGroupActivityV2".equals(r.get("Kind"))) {
                Map<String, Object> user = new LinkedHashMap<>(r);
                user.put("EnrollId", r.get("Id"));
                user.put("UserName", accounts.nickName(r.get("UserId")));
                user.put("NeteaseId", imAccount(r.get("UserId")));
                user.put("UserType", 1);
                user.put("EnrollTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
                enrolled.put(r.get("UserId"), user);
            } else if ("CancelEnrollGroupActivity".equals(r.get("Kind"))) {
                enrolled.remove(r.get("UserId"));
            }
        }
        return new ArrayList<>(enrolled.values());
    }

    /** The Id of a group's newest record of a kind; 0 for none. */
    private int maxId(String controller, String kind, String groupId) {
        int max = 0;
        for (Map<String, Object> r : records.list(controller, kind)) {
            max = String.valueOf(r.get("GroupId")).equals(groupId) ? Math.max(max, ((Number) r.get("Id")).intValue()) : max;
        }
        return max;
    }

    /** What the back office grants for creating a group (Group/CreateGroupGrade); null for nothing. */
    private Map<String, Object> createGrant() {
        List<Map<String, Object>> grants = records.list("Group", "CreateGroupGrade");
        return grants.isEmpty() ? null : grants.get(grants.size() - 1);
    }

    /**
     * The group GroupId as JsonGroupInfoEntity, with its members, its last notice and the caller's name in it.
     * JoinStatus for the caller: 1 its maker or a member, 3 an application waiting (GroupUser/JoinGroup the admin
     * has not answered), 4 its application refused, else 2.
     */
    private Object groupInfo(String groupId, String caller) {
        Map<String, Object> data = group(groupId);
        if (data == null) {
            return ApiServer.reply(400, "群不存在", null);
        }
        Map<String, Integer> members = members(groupId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> m : members.entrySet()) {
            list.add(member(groupId, m.getKey(), m.getValue()));
        }
        int applied = applyState(groupId, caller);
        List<Map<String, Object>> notices = notices(groupId);
        data.put("Members", list);
        if (!notices.isEmpty()) {
            data.put("LastNoticeContent", notices.get(0).get("Content"));
        }
        data.put("NickName", members.containsKey(caller) ? nickIn(groupId, caller) : null);
        data.put("RoleType", members.getOrDefault(caller, 0));
        data.put("MessageSet", 0);
        for (Map<String, Object> r : records.list("Group", "SetMessageSet")) {
            if (String.valueOf(r.get("GroupId")).equals(groupId) && String.valueOf(r.get("UserId")).equals(caller)) {
                data.put("MessageSet", Records.parse(String.valueOf(r.get("MessageSet"))));
            }
        }
        data.put("JoinStatus", members.containsKey(caller) ? 1 : applied == -1 ? 3 : applied == 2 ? 4 : 2);
        return ApiServer.reply(200, "", data);
    }

    /**
     * Where a broker's last application to join a group stands: 0 none, -1 waiting for the admin's answer, else the
     * OperateType the admin answered it with (GroupUser/OperateApply: 1 accepted, 2 refused).
     */
    private int applyState(Object groupId, String userId) {
        int state = 0;
        for (Map<String, Object> apply : records.list("GroupUser", "JoinGroup")) {
            if (String.valueOf(groupId).equals(String.valueOf(apply.get("GroupId"))) && userId.equals(String.valueOf(apply.get("UserId")))) {
                state = -1;
                for (Map<String, Object> r : records.list("GroupUser", "OperateApply")) {
                    state = String.valueOf(apply.get("Id")).equals(String.valueOf(r.get("ApplyId")))
                            ? Records.parse(String.valueOf(r.get("OperateType"))) : state;
                }
            }
        }
        return state;
    }

    /** A member as the member lists show it (JsonGroupMemberEntity, JsonGroupMemberInfoEntity). */
    private Map<String, Object> member(Object groupId, String userId, int roleType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserId", Records.parse(userId));
        m.put("RoleType", roleType);
        m.put("UserName", nickIn(groupId, userId));
        m.put("NickName", m.get("UserName"));
        m.put("NeteaseId", imAccount(userId));
        m.put("UserType", 1);
        m.put("IsVip", accounts.vip(userId));
        return m;
    }

    /** A group's notices (Group/PublishAnnouncement posts), newest first, as JsonGroupNoticeEntity. */
    private List<Map<String, Object>> notices(Object groupId) {
        List<Map<String, Object>> notices = new ArrayList<>();
        for (Map<String, Object> r : records.list("Group", "PublishAnnouncement")) {
            if (String.valueOf(r.get("GroupId")).equals(String.valueOf(groupId))) {
                Map<String, Object> notice = new LinkedHashMap<>(r);
                notice.put("AnnouncementId", r.get("Id"));
                notice.put("PublishTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
                notices.add(0, notice);
            }
        }
        return notices;
    }

    /** A dynamic as GroupDynamicEntity: its group, its poster, the comments and praises on it. */
    private Map<String, Object> dynamic(Map<String, Object> r, String caller) {
        Map<String, Object> d = new LinkedHashMap<>(r);
        Map<String, Object> group = group(r.get("GroupId"));
        d.put("DynamicId", r.get("Id"));
        d.put("Detail", r.get("Content"));
        d.put("GroupName", group == null ? null : group.get("GroupName"));
        d.put("UserName", nickIn(r.get("GroupId"), String.valueOf(r.get("UserId"))));
        d.put("UserType", 1);
        d.put("PublishTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
        d.put("DeletePermissions", String.valueOf(r.get("UserId")).equals(caller));
        int comments = 0;
        for (Map<String, Object> c : records.list("GroupDynamic", "CommentGroupDynamicV2")) {
            comments += String.valueOf(c.get("DynamicId")).equals(String.valueOf(r.get("Id"))) ? 1 : 0;
        }
        d.put("CommentCount", comments);
        // the pictures as PostGroupDynamic sends them: [img=<width>,<height>]<url>[/img] each
        List<Map<String, Object>> images = new ArrayList<>();
        Matcher m = Pattern.compile("\\[img=(\\d+),(\\d+)](.*?)\\[/img]").matcher(String.valueOf(r.getOrDefault("Images", "")));
        while (m.find()) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("Width", Integer.parseInt(m.group(1)));
            image.put("Height", Integer.parseInt(m.group(2)));
            image.put("ImageUrl", m.group(3));
            image.put("ThumbImageUrl", m.group(3));
            image.put("BigImageUrl", m.group(3));
            images.add(image);
        }
        d.put("IsHaveImage", !images.isEmpty());
        d.put("ImageList", images);
        d.put("PraiseList", new ArrayList<>());
        return d;
    }

    /**
     * GroupUser/GetMyFriendList (GroupInviteMembersActivity): AttentionList {FriendList of AllAtentionEntity}; the
     * caller's friends, which the server keeps under Friend/Friend (another party's store: UserId, FriendId), each
     * with whether it is in the group GroupId already.
     */
    private Object friendList(String userId, String groupId) {
        Map<String, Object> group = null;
        for (Map<String, Object> g : groups()) {
            group = String.valueOf(g.get("GroupId")).equals(groupId) ? g : group;
        }
        List<Map<String, Object>> friends = new ArrayList<>();
        for (Map<String, Object> r : records.list("Friend", "Friend")) {
            if (String.valueOf(r.get("UserId")).equals(userId)) {
                Map<String, Object> friend = new LinkedHashMap<>(r);
                friend.put("IsJoinedGroup", group != null && isMember(group, String.valueOf(r.get("FriendId"))));
                friends.add(friend);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FriendList", friends);
        return ApiServer.reply(200, "", data);
    }

    /** The groups created so far, each as the group lists show it (GroupEntity, JsonGroupsEntity). */
    private List<Map<String, Object>> groups() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records.list("Group", "CreateGroup")) {
            Map<String, Object> group = new LinkedHashMap<>(r);
            group.values().removeIf(v -> "".equals(v));   // a field the maker left empty is none
            group.put("GroupId", r.get("Id"));
            group.put("TribeId", String.valueOf(r.get("Id")));
            group.put("AdminUserId", r.get("UserId"));
            group.put("AdminUserName", accounts.nickName(r.get("UserId")));
            group.putIfAbsent("GroupIntro", r.get("Intro"));
            group.putIfAbsent("GroupTypeName", typeName(r.get("GroupType")));
            group.put("GroupStatus", 1);
            group.put("MemberCount", members(r.get("Id")).size());
            group.put("CreateTime", String.valueOf(ApiServer.millis(String.valueOf(r.get("CreateTime")))));
            out.add(group);
        }
        return out;
    }

    private Map<String, Object> group(Object groupId) {
        for (Map<String, Object> g : groups()) {
            if (String.valueOf(g.get("GroupId")).equals(String.valueOf(groupId))) {
                return g;
            }
        }
        return null;
    }

    /** How many groups a user made or is a member of now (a home page's GroupCount). */
    int count(Object userId) {
        int n = 0;
        for (Map<String, Object> group : groups()) {
            n += isMember(group, String.valueOf(userId)) ? 1 : 0;
        }
        return n;
    }

    /** Whether a user made a group or is a member of it now. */
    private boolean isMember(Map<String, Object> group, String userId) {
        return members(group.get("GroupId")).containsKey(userId);
    }

    /**
     * A group's members now, user id -> RoleType (2 its maker, 0 a member): the maker, then those whose application
     * the admin accepted (GroupUser/OperateApply, OperateType 1) and who have not left since.
     */
    private Map<String, Integer> members(Object groupId) {
        Map<String, Integer> members = new LinkedHashMap<>();
        for (Map<String, Object> g : records.list("Group", "CreateGroup")) {
            if (String.valueOf(g.get("Id")).equals(String.valueOf(groupId))) {
                members.put(String.valueOf(g.get("UserId")), 2);
            }
        }
        if (members.isEmpty()) {
            return members;
        }
        for (Map<String, Object> r : records.list("GroupUser", null)) {
            if ("OperateApply".equals(r.get("Kind")) && "1".equals(String.valueOf(r.get("OperateType")))) {
                Map<String, Object> apply = application(r.get("ApplyId"));
                if (apply != null && String.valueOf(apply.get("GroupId")).equals(String.valueOf(groupId))) {
                    members.putIfAbsent(String.valueOf(apply.get("UserId")), 0);
                }
            } else if ("LeaveGroup".equals(r.get("Kind")) && String.valueOf(r.get("GroupId")).equals(String.valueOf(groupId))
                    && Integer.valueOf(0).equals(members.get(String.valueOf(r.get("UserId"))))) {
                members.remove(String.valueOf(r.get("UserId")));
            }
        }
        return members;
    }

    private Map<String, Object> application(Object applyId) {
        for (Map<String, Object> apply : records.list("GroupUser", "JoinGroup")) {
            if (String.valueOf(apply.get("Id")).equals(String.valueOf(applyId))) {
                return apply;
            }
        }
        return null;
    }

    /** The name of the back office's group type TypeId (Group/GroupType); null for none. */
    private Object typeName(Object typeId) {
        for (Map<String, Object> type : records.list("Group", "GroupType")) {
            if (String.valueOf(type.get("TypeId")).equals(String.valueOf(typeId))) {
                return type.get("TypeName");
            }
        }
        return null;
    }

    /** A member's name in a group: its last GroupUser/UpdateGroupNick there, else its nickname. */
    private String nickIn(Object groupId, String userId) {
        String nick = accounts.nickName(Records.parse(userId));
        for (Map<String, Object> r : records.list("GroupUser", "UpdateGroupNick")) {
            if (String.valueOf(r.get("GroupId")).equals(String.valueOf(groupId)) && String.valueOf(r.get("UserId")).equals(userId)) {
                nick = String.valueOf(r.get("NickName"));
            }
        }
        return nick;
    }

    private static String imAccount(Object userId) {
        return "broker" + userId;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int pageIndex) {
        return Records.page(all, pageIndex * PAGE_SIZE, PAGE_SIZE);
    }

    /** The back office's types of a kind under their CategoryName: [{TypeName, ChildTypeList: [{TypeId, TypeName}]}]. */
    private List<Map<String, Object>> typesByCategory(String controller, String kind) {
        Map<Object, Map<String, Object>> categories = new LinkedHashMap<>();
        for (Map<String, Object> type : records.list(controller, kind)) {
            Map<String, Object> category = categories.computeIfAbsent(type.get("CategoryName"), c -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("TypeName", c);
                m.put("ChildTypeList", new ArrayList<Map<String, Object>>());
                return m;
            });
            Map<String, Object> child = new LinkedHashMap<>();
            child.put("TypeId", type.get("TypeId"));
            child.put("TypeName", type.get("TypeName"));
            ((List<Map<String, Object>>) category.get("ChildTypeList")).add(child);
        }
        return new ArrayList<>(categories.values());
    }
}
