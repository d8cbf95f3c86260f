/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the group lists whose callers parse a page object,
 * answered from the posts the server keeps. A group is a Group/CreateGroup post (its GroupId is the record's Id, its
 * admin the poster); a broker belongs to the groups it created and to those whose GroupUser/JoinGroup the group
 * accepted (GroupUser/AcceptJoin, as Lookups reads a group's members); a comment is a
 * GroupDynamic/CommentGroupDynamicV2 post; a broker praises a dynamic when its last GroupDynamic/PraiseGroupDynamicV2
 * or CancelPraiseGroupDynamicV2 post about it is a praise.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Groups {
    private static final int PAGE_SIZE = 20;
    private final Records records;

    Groups(Records records) {
        this.records = records;
    }

    /** Answers the group list calls; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        String userId = call.auth.get("uId");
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
            // comments on DynamicId in order, a page at a time from PageIndex 0
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> r : records.list("GroupDynamic", "CommentGroupDynamicV2")) {
                if (String.valueOf(r.get("DynamicId")).equals(call.params.get("DynamicId"))) {
                    Map<String, Object> comment = new LinkedHashMap<>(r);
                    comment.put("CommentId", r.get("Id"));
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

    /** The groups created so far, each with its GroupId and admin. */
    private List<Map<String, Object>> groups() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records.list("Group", "CreateGroup")) {
            Map<String, Object> group = new LinkedHashMap<>(r);
            group.put("GroupId", r.get("Id"));
            group.put("AdminUserId", r.get("UserId"));
            group.put("CreateTime", String.valueOf(ApiServer.millis(String.valueOf(r.get("CreateTime")))));
            out.add(group);
        }
        return out;
    }

    /** Whether a user made a group or the group accepted the user's application to join. */
    private boolean isMember(Map<String, Object> group, String userId) {
        boolean member = String.valueOf(group.get("AdminUserId")).equals(userId);
        for (Map<String, Object> apply : records.list("GroupUser", "JoinGroup")) {
            if (String.valueOf(apply.get("UserId")).equals(userId)
                    && String.valueOf(apply.get("GroupId")).equals(String.valueOf(group.get("GroupId")))) {
                member |= accepted(records, apply);
            }
        }
        return member;
    }

    /** Whether the group accepted an application to join (a GroupUser/AcceptJoin post names it as ApplyId). */
    static boolean accepted(Records records, Map<String, Object> apply) {
        boolean accepted = false;
        for (Map<String, Object> a : records.list("GroupUser", "AcceptJoin")) {
            accepted |= String.valueOf(apply.get("Id")).equals(String.valueOf(a.get("ApplyId")));
        }
        return accepted;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int pageIndex) {
        return Records.page(all, pageIndex * PAGE_SIZE, PAGE_SIZE);
    }
}
