package com.dortavel.personalcenter;

import android.content.Intent;
import android.widget.CheckBox;

import com.dortavel.dongdongbroker.BlackListActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SettingActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the personal center: the update check finds this release current, the message switch is kept on the
 * server for both push kinds, and the blacklist row opens the blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void settingsCheckTheReleaseKeepPushAndOpenTheBlacklist() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800004001", "何经纪");
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        center.findViewById(R.id.ibtn_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.rlyt_updata).performClick();
        StartRunner.await(() -> "已经是最新版了".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        CheckBox push = settings.findViewById(R.id.cb_recommend_new_message);
        push.setChecked(!push.isChecked());
        String open = push.isChecked() ? "1" : "0";
        // one setting a push kind (1 and 2), the last one sent
        StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("System", "PushOperate");
            return list.size() == 2 && open.equals(list.get(0).get("IsOpen")) && open.equals(list.get(1).get("IsOpen"))
                    ? true : null;
        });

        settings.findViewById(R.id.rlyt_black_list).performClick();
        Intent black = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), black.getComponent().getClassName());
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class, black).setup().get();
        StartRunner.await(() -> blacklist.findViewById(R.id.llyt_empty).isShown() ? true : null);
    }
}
