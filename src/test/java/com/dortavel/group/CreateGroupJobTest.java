package com.dortavel.group;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.CreateGroupActivity;
import com.dortavel.dongdongbroker.group.CreateGroupResultActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating groups: from the personal center's 我的群 -> 发现群 -> create, the form opens with what the broker may
 * create; a group without a name is refused; two groups named, described, typed (the type picker lists the back
 * office's types), placed and pictured are created; 我的群 lists both, the personal center counts them, and each has its
 * IM team with the broker as owner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture is read and compressed as Android does
public class CreateGroupJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void twoGroupsAreCreatedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartRunner.fetchToken();
        User user = StartRunner.signIn("13900005101", "建群人");

        CreateGroupActivity form = GroupSteps.openCreateGroup(GroupSteps.openMyGroups());
        StartRunner.awaitShown(form.getWindow().getDecorView(), "200");
        GroupSteps.fillForm(form, "", "湖里区二手房经纪人交流房源和客源");
        form.findViewById(R.id.btn_create_group).performClick();
        assertEquals("请填写群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_group_name)).setText("湖里二手房群");
        form.findViewById(R.id.btn_create_group).performClick();
        assertEquals(CreateGroupResultActivity.class.getName(),
                StartRunner.await(() -> shadowOf(form).getNextStartedActivity()).getComponent().getClassName());
        GroupSteps.createGroup("思明新房群", "思明区新房经纪人交流楼盘信息");

        List<Map<String, Object>> groups = StartRunner.server.stored("Group", "CreateGroup").stream()
                .filter(g -> Integer.valueOf(user.getUserId()).equals(g.get("UserId"))).collect(Collectors.toList());
        assertEquals(2, groups.size());
        // 我的群 shows both on screen
        String shown = StartRunner.awaitShown(GroupSteps.openMyGroups().findViewById(R.id.lv_group_list), "思明新房群");
        assertTrue(shown, shown.contains("湖里二手房群"));
        TextView count = Robolectric.setupActivity(PersonalCenterActivity.class).findViewById(R.id.tv_group_count);
        StartRunner.await(() -> "2".contentEquals(count.getText()) ? true : null);
        assertEquals("3", groups.get(0).get("GroupType"));
        TeamService teams = NIMClient.getService(TeamService.class);
        String tid = String.valueOf(groups.get(1).get("Id"));
        assertEquals("思明新房群", teams.queryTeamBlock(tid).getName());
        assertEquals(TeamMemberType.Owner, teams.queryTeamMemberBlock(tid, "broker" + user.getUserId()).getType());
    }
}
