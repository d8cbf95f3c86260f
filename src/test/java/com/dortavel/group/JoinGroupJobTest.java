package com.dortavel.group;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;
import com.dortavel.dongdongbroker.group.GroupVaildateActivity;
import com.dortavel.util.BrokerHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying to join a group: a certified broker opens another broker's group, taps join, writes the reason on the
 * application screen and sends it; the server keeps the application and the group then shows it waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupJobTest {
    private static final String PHONE = "13900002468";
    private static int group;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", 9001);
        fields.put("GroupName", "思明学区房交流群");
        fields.put("GroupTypeName", "二手房");
        fields.put("MemberLimit", 200);
        fields.put("Grade", 1);
        group = ((Number) StartRunner.server.store("Group", "CreateGroup", fields).get("Id")).intValue();
        // the back office has certified the broker's phone
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", PHONE));
    }

    @Test
    public void applicationIsSentAndWaits() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "小陈");
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);

        Intent open = new Intent(app, GroupDetailActivity.class).putExtra("groupId", group);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        StartRunner.awaitShown(detail.getWindow().getDecorView(), "思明学区房交流群");
        detail.findViewById(R.id.btn_join_group).performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupVaildateActivity.class.getName(), apply.getComponent().getClassName());

        GroupVaildateActivity form = Robolectric.buildActivity(GroupVaildateActivity.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.et_reason)).setText("我在思明区做二手房");
        form.findViewById(R.id.tv_action).performClick();
        StartRunner.await(() -> form.isFinishing() ? true : null);
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> sent = StartRunner.server.stored("GroupUser", "JoinGroup");
        assertEquals(1, sent.size());
        assertEquals(String.valueOf(group), sent.get(0).get("GroupId"));
        assertEquals("我在思明区做二手房", sent.get(0).get("Reason"));

        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        StartRunner.awaitShown(again.getWindow().getDecorView(), "您的申请正在审核中");
    }
}
