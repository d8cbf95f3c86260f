package com.dortavel.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.EditGroupNicknameActivity;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;
import com.dortavel.dongdongbroker.group.GroupMemberActivity;
import com.dortavel.dongdongbroker.group.GroupNoticeActivity;
import com.dortavel.dongdongbroker.group.GroupVaildateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a group and what a member sees: a broker finds another broker's group by keyword (我的群 -> 发现群 ->
 * search), applies with a reason; once the group's maker accepts, the group is among its groups and its details
 * show both members, the maker's two notices and the broker's own name in the group, which
 * it changes (an empty name refused).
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

    @Test
    public void memberSeesMembersNoticesAndItsName() {
        StartRunner.fetchToken();
        // what another broker does: 老王 made the group, published two notices
        User wang = StartRunner.signIn("13900006201", "老王");
        Object group = StartRunner.server.store("Group", "CreateGroup", post(wang.getUserId(), "GroupName", "思明学区房交流群",
                "Intro", "思明区学区房经纪人交流", "GroupType", 3, "Grade", 1, "MemberLimit", 200)).get("Id");
        StartRunner.server.store("Group", "PublishAnnouncement", post(wang.getUserId(), "GroupId", group, "Content", "周六看房团集合"));
        StartRunner.server.store("Group", "PublishAnnouncement", post(wang.getUserId(), "GroupId", group, "Content", "群内禁止广告"));
        StartRunner.signIn("13900006202", "小陈");

        Intent apply = GroupSteps.tapFound(GroupSteps.searchGroups("学区房"), "思明学区房交流群", R.id.tv_group_state);
        assertEquals(GroupVaildateActivity.class.getName(), apply.getComponent().getClassName());
        GroupVaildateActivity form = Robolectric.buildActivity(GroupVaildateActivity.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.et_reason)).setText("我在思明区做二手房");
        form.findViewById(R.id.tv_action).performClick();
        StartRunner.await(() -> form.isFinishing() ? true : null);
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> sent = StartRunner.server.stored("GroupUser", "JoinGroup");
        Map<String, Object> application = sent.get(sent.size() - 1);
        assertEquals("我在思明区做二手房", application.get("Reason"));
        // 老王 accepts
        StartRunner.server.store("GroupUser", "OperateApply", post(wang.getUserId(), "ApplyId", application.get("Id"), "OperateType", 1));

        GroupDetailActivity detail = GroupSteps.openDetail("思明学区房交流群");
        View screen = detail.getWindow().getDecorView();
        StartRunner.awaitShown(screen, "2/200人");
        String shown = StartRunner.awaitShown(screen, "群内禁止广告");
        assertTrue(shown, shown.contains("二手房") && shown.contains("小陈") && shown.contains("退出此群"));

        detail.findViewById(R.id.rlyt_group_notice).performClick();
        GroupNoticeActivity notices = Robolectric.buildActivity(GroupNoticeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        StartRunner.awaitShown(notices.getWindow().getDecorView(), "周六看房团集合");
        detail.findViewById(R.id.llyt_group_member).performClick();
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shown = StartRunner.awaitShown(members.getWindow().getDecorView(), "老王");
        assertTrue(shown, shown.contains("小陈"));

        detail.findViewById(R.id.rlyt_group_nickname).performClick();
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
        StartRunner.awaitShown(GroupSteps.openDetail("思明学区房交流群").getWindow().getDecorView(), "思明小陈");
    }
}
