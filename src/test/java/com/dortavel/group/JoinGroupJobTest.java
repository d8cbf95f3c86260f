package com.dortavel.group;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.EditGroupNicknameActivity;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;
import com.dortavel.dongdongbroker.group.GroupMemberActivity;
import com.dortavel.dongdongbroker.group.GroupNoticeActivity;
import com.dortavel.dongdongbroker.group.GroupSystemMsgActivity;
import com.dortavel.dongdongbroker.group.MyGroupActivity;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.dongdongbroker.search.SearchAdActivity;
import com.dortavel.entity.search.SearchAdEntity;
import com.dortavel.im.MessagesJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a group and what a member sees: two brokers find another broker's group by keyword (我的群 -> 发现群 ->
 * search; its page offers 申请加群), apply with a reason; the group's maker accepts one among its system messages (同意,
 * beside 拒绝; their unread badge stays while a chat comes in) and refuses the other with a reason (the row reads
 * 已拒绝), whose search row and group page then show the refusal. The group is among the accepted broker's groups and its details show both members, the maker's two notices
 * and the broker's own name in the group, which it changes (an empty name refused); its 接收群消息 switch is kept for it.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private static Map<String, Object> post(Object userId, Object... fields) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("UserId", userId);
        for (int i = 0; i < fields.length; i += 2) {
            post.put((String) fields[i], fields[i + 1]);
        }
        return post;
    }

    /** The 接收群消息 settings the server kept for the broker, in order. */
    private static String messageSets(User user) {
        return StartRunner.server.stored("Group", "SetMessageSet").stream()
                .filter(r -> Integer.valueOf(user.getUserId()).equals(r.get("UserId")))
                .map(r -> String.valueOf(r.get("MessageSet"))).collect(java.util.stream.Collectors.joining(","));
    }

    /** The group's maker (signed in to IM): 我的群 -> 系统消息 -> 拒绝 on the application that shows the reason, with its own. */
    private static void refuse(String reason, String why) {
        MyGroupActivity groups = GroupSteps.openMyGroups();
        StartRunner.tapShown(groups.findViewById(R.id.llyt_system_message));
        GroupSystemMsgActivity notices = Robolectric.buildActivity(GroupSystemMsgActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        ListView list = notices.findViewById(R.id.lv_system_msg);
        GroupSteps.awaitRows(list, reason);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder shown = new StringBuilder();
            StartRunner.describe(row, "", shown);
            if (shown.indexOf(reason) >= 0 && row.findViewById(R.id.bt_refuse) != null) {
                row.findViewById(R.id.bt_refuse).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.edt_refuse_content)).setText(why);
                dialog.findViewById(R.id.tv_refuse_confirm).performClick();
            }
        }
        String shown = GroupSteps.awaitRows(list, "已拒绝");
        assertTrue(shown, shown.contains("已通过") && !shown.contains("已处理"));
        assertEquals(why, StartRunner.server.stored("GroupUser", "OperateApply").get(1).get("Reason"));
    }

    /** 发现群 shows the back office's ad of a broker (its target that broker's id alone); tapping it opens the broker's page. */
    @Test
    public void brokersAdOnFindGroupsOpensItsPage() {
        StartRunner.fetchToken();
        User huang = StartRunner.signIn("13900006211", "老黄");
        StartRunner.server.store("Team", "AdInfo", post(0, "TypeId", 21, "AdType", SearchAdEntity.TYPE_PERSON,
                "SearchTarget", String.valueOf(huang.getUserId()), "ImgPath", StartRunner.server.baseUrl() + "Photo/Image/1"));
        StartRunner.signIn("13900006212", "小周");
        MyGroupActivity groups = GroupSteps.openMyGroups();
        groups.findViewById(R.id.tv_action).performClick();
        SearchAdActivity find = Robolectric.buildActivity(SearchAdActivity.class, shadowOf(groups).getNextStartedActivity())
                .setup().get();
        StartRunner.awaitShown(find.getWindow().getDecorView(), "厦门经纪人联盟");
        ListView teams = find.findViewById(R.id.lv_search_ad);
        for (int i = 0; i < teams.getAdapter().getCount(); i++) {
            if (teams.getAdapter().getItem(i) instanceof SearchAdEntity) {
                teams.performItemClick(teams.getAdapter().getView(i, null, teams), i, i);
            }
        }
        Intent page = StartRunner.await(() -> shadowOf(find).getNextStartedActivity());
        assertEquals(huang.getUserId(), page.getIntExtra("UserId", 0));
    }

    /** 我的群 pulled down while the server is busy says so; pulled again, it lists a group made meanwhile. */
    @Test
    public void pullAfterBusyAnswerRefreshesAgain() {
        StartRunner.fetchToken();
        User zhao = StartRunner.signIn("13900006221", "老赵");
        StartRunner.server.store("Group", "CreateGroup", post(zhao.getUserId(), "GroupName", "湖里新房交流群", "GroupType", 3));
        ListView list = GroupSteps.openMyGroups().findViewById(R.id.lv_group_list);
        GroupSteps.awaitRows(list, "湖里新房交流群");
        StartRunner.server.busyOnce("Group/GetMyGroupListV2");
        MessagesJobTest.pull(list);
        StartRunner.await(() -> ShadowToast.showedToast("服务器繁忙") ? true : null);
        StartRunner.server.store("Group", "CreateGroup", post(zhao.getUserId(), "GroupName", "集美学区房群", "GroupType", 3));
        MessagesJobTest.pull(list);
        GroupSteps.awaitRows(list, "集美学区房群");
    }

    @Test
    public void memberSeesMembersNoticesAndItsName() {
        StartRunner.fetchToken();
        // what another broker does: 老王 made the group, published two notices
        User wang = StartRunner.signIn("13900006201", "老王");
        Object group = StartRunner.server.store("Group", "CreateGroup", post(wang.getUserId(), "GroupName", "思明学区房交流群",
                "Intro", "思明区学区房经纪人交流", "GroupType", 3, "Grade", 1, "MemberLimit", 200)).get("Id");
        StartRunner.server.store("Group", "PublishAnnouncement", post(wang.getUserId(), "GroupId", group, "Content", "周六看房团集合"));
        StartRunner.server.store("Group", "PublishAnnouncement", post(wang.getUserId(), "GroupId", group, "Content", "群内禁止广告"));
        User chen = StartRunner.signIn("13900006202", "小陈");
        // to a stranger the group's page offers 申请加群
        StartRunner.awaitShown(GroupSteps.openDetail("思明学区房交流群").findViewById(R.id.btn_join_group), "申请加群");

        GroupSteps.apply("学区房", "思明学区房交流群", "我在思明区做二手房");
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
        User li = StartRunner.signIn("13900006203", "小李");
        GroupSteps.apply("学区房", "思明学区房交流群", "想进群发房源");
        // 老王 hears of both among his groups' system messages, accepts 小陈 and refuses 小李 with a reason
        MessagesJobTest.signInAgain(wang);
        // a chat from 小陈 while 我的群 is open leaves the badge of the two unread applications
        MyGroupActivity groups = GroupSteps.openMyGroups();
        MessagesJobTest.say(chen, wang, "王哥，资料发您了");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, groups.findViewById(R.id.tv_system_message_num).getVisibility());
        GroupSteps.accept("我在思明区做二手房");
        refuse("想进群发房源", "本群只收二手房经纪人");
        // 小李's search row and the group's page show the refusal, not 加群
        MessagesJobTest.signInAgain(li);
        SearchActivityV4 search = GroupSteps.searchGroups("思明学区房交流群");
        Intent refused = GroupSteps.tapFound(search, "思明学区房交流群", R.id.llyt_small_group);
        String row = StartRunner.rows(search.findViewById(R.id.rclv_groups));
        assertTrue(row, row.contains("已拒绝") && !row.contains("加群"));
        StartRunner.awaitShown(Robolectric.buildActivity(GroupDetailActivity.class, refused).setup().get()
                .getWindow().getDecorView(), "该群已拒绝再次申请");
        // 小陈's groups list it
        MessagesJobTest.signInAgain(chen);
        GroupSteps.awaitRows(GroupSteps.openMyGroups().findViewById(R.id.lv_group_list), "思明学区房交流群");

        GroupDetailActivity detail = GroupSteps.openDetail("思明学区房交流群");
        View screen = detail.getWindow().getDecorView();
        StartRunner.awaitShown(screen, "2/200人");
        String shown = StartRunner.awaitShown(screen, "群内禁止广告");
        assertTrue(shown, shown.contains("二手房") && shown.contains("小陈") && shown.contains("退出此群"));
        // 接收群消息: the switch's setting is kept for 小陈 in this group (and read back when the details open again)
        StartRunner.tapShown(detail.findViewById(R.id.imgv_group_chat_message));
        StartRunner.await(() -> messageSets(chen).equals("1") ? true : null);

        StartRunner.tapShown(detail.findViewById(R.id.rlyt_group_notice));
        GroupNoticeActivity notices = Robolectric.buildActivity(GroupNoticeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        StartRunner.awaitShown(notices.getWindow().getDecorView(), "周六看房团集合");
        StartRunner.tapShown(detail.findViewById(R.id.llyt_group_member));
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shown = StartRunner.awaitShown(members.getWindow().getDecorView(), "老王");
        assertTrue(shown, shown.contains("小陈"));

        StartRunner.tapShown(detail.findViewById(R.id.rlyt_group_nickname));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        EditGroupNicknameActivity nickname = Robolectric.buildActivity(EditGroupNicknameActivity.class, edit).setup().get();
        EditText name = nickname.findViewById(R.id.et_nickname);
        name.setText("");
        nickname.findViewById(R.id.tv_action).performClick();
        assertTrue(!nickname.isFinishing());
        name.setText("思明小陈");
        nickname.findViewById(R.id.tv_action).performClick();
        StartRunner.await(() -> nickname.isFinishing() ? true : null);
        shadowOf(detail).receiveResult(edit, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        StartRunner.awaitShown(screen, "思明小陈");
        GroupDetailActivity again = GroupSteps.openDetail("思明学区房交流群");
        StartRunner.awaitShown(again.getWindow().getDecorView(), "思明小陈");
        StartRunner.tapShown(again.findViewById(R.id.imgv_group_chat_message));
        StartRunner.await(() -> messageSets(chen).equals("1,0") ? true : null);
    }
}
