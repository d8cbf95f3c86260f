package com.dortavel.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dortavel.dongdongbroker.BlackListActivity;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SettingActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.UpdateActivity;
import com.dortavel.common.permission.PermissionActivity;
import com.dortavel.dongdongbroker.personalcenter.HelpCenterActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.util.UserSettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the personal center: the update check finds this release current, the message switch is kept on the
 * server for both push kinds, and the blacklist row opens the blacklist; the help row opens the help center on the
 * back office's page of hot questions, and its all-questions row the page of all. A newer release the check offers is
 * downloaded and, once the broker allows this app to install apps, handed to the installer; so it is when the broker
 * left the offer for the home screen and came back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void settingsCheckTheReleaseKeepPushAndOpenTheBlacklistAndHelp() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800004001", "何经纪");
        // the sign-in settles (its main extended information, with the help links, stored) before the center opens
        StartRunner.await(() -> new UserSettingsStore(RuntimeEnvironment.getApplication()).getUser()
                .getHotHelpCenterUrl().isEmpty() ? null : true);
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.tapShown(center.findViewById(R.id.ibtn_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();

        StartRunner.tapShown(settings.findViewById(R.id.rlyt_updata));
        StartRunner.await(() -> "已经是最新版了".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        // the screen first sends the kept switch for both kinds; the change is made once those have arrived
        StartRunner.await(() -> StartRunner.server.stored("System", "PushOperate").size() == 2 ? true : null);
        CheckBox push = settings.findViewById(R.id.cb_recommend_new_message);
        push.setChecked(!push.isChecked());
        String open = push.isChecked() ? "1" : "0";
        // one setting a push kind (1 and 2), the last one sent
        StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("System", "PushOperate");
            return list.size() == 2 && open.equals(list.get(0).get("IsOpen")) && open.equals(list.get(1).get("IsOpen"))
                    ? true : null;
        });

        StartRunner.tapShown(settings.findViewById(R.id.rlyt_black_list));
        Intent black = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), black.getComponent().getClassName());
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class, black).setup().get();
        StartRunner.await(() -> blacklist.findViewById(R.id.llyt_empty).isShown() ? true : null);

        StartRunner.tapShown(settings.findViewById(R.id.rlyt_feed_back));
        Intent helpCenter = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), helpCenter.getComponent().getClassName());
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, helpCenter).setup().get();
        WebView page = help.findViewById(R.id.wv_browser);
        assertEquals("https://help.dongdong.example/hot", shadowOf(page).getLastLoadedUrl());

        StartRunner.tapShown(help.findViewById(R.id.llyt_all_question));
        Intent all = shadowOf(help).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("https://help.dongdong.example/all", all.getStringExtra("url"));
    }

    @Test
    public void newerReleaseGoesToTheInstallerOnceInstallingIsAllowed() {
        // the phone's SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        StartRunner.fetchToken();
        StartRunner.signIn("13800004002", "钱经纪");
        // the back office publishes release 352, its package kept on the server
        Object apk = StartRunner.server.store("Photo", "Release",
                java.util.Collections.singletonMap("ImageData", Base64.getEncoder().encodeToString(new byte[4096]))).get("Id");
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("AppVersionCode", "352");
        release.put("UpdateLog", "新增房源推广");
        release.put("DownloadUrl", StartRunner.server.baseUrl() + "Photo/Image/" + apk);
        StartRunner.server.store("System", "Version", release);
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.tapShown(center.findViewById(R.id.ibtn_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        StartRunner.tapShown(settings.findViewById(R.id.rlyt_updata));
        Intent offer = StartRunner.await(() -> shadowOf(settings).getNextStartedActivity());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();

        StartRunner.tapShown(update.findViewById(R.id.btn_update_action));
        // downloaded, the app asks to install apps; the broker allows it in the system's settings and comes back
        Intent ask = StartRunner.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(update).getNextStartedActivityForResult();
            return next != null && next.requestCode == 100 ? next.intent : null;
        });
        shadowOf(update).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        shadowOf(update.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(update).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        Intent install = shadowOf(update).getNextStartedActivity();
        assertNotNull("no installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void newerReleaseLeftForTheHomeScreenStillDownloadsOnReturn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        StartRunner.fetchToken();
        StartRunner.signIn("13800004003", "孙经纪");
        Object apk = StartRunner.server.store("Photo", "Release",
                java.util.Collections.singletonMap("ImageData", Base64.getEncoder().encodeToString(new byte[4096]))).get("Id");
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("AppVersionCode", "352");
        release.put("UpdateLog", "新增房源推广");
        release.put("DownloadUrl", StartRunner.server.baseUrl() + "Photo/Image/" + apk);
        StartRunner.server.store("System", "Version", release);
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.tapShown(center.findViewById(R.id.ibtn_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        StartRunner.tapShown(settings.findViewById(R.id.rlyt_updata));
        Intent offer = StartRunner.await(() -> shadowOf(settings).getNextStartedActivity());
        org.robolectric.android.controller.ActivityController<UpdateActivity> controller =
                Robolectric.buildActivity(UpdateActivity.class, offer).setup();
        UpdateActivity update = controller.get();
        // the broker presses home while the offer is shown, then comes back to it
        controller.pause().stop().restart().start().resume();

        StartRunner.tapShown(update.findViewById(R.id.btn_update_action));
        // the package is downloaded and the app asks to install it
        StartRunner.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(update).getNextStartedActivityForResult();
            return next != null && next.requestCode == 100 ? next.intent : null;
        });
    }
}
