/*
 * Drives each push receiver with a payload shaped like the push server's JSON, then reads the
 * notification the shadowed NotificationManager holds under id 1988 to check its text and the
 * intent it fires. The first test chains four receivers, then opens HomeActivity with the last
 * notification's intent and reads the notices page of its message pager. The second temporarily
 * swaps AuthHeaders.uuid to pose as another device, signs the same broker in through
 * LoginActivity, waits for the IM client to report KICKOUT and then looks for a started
 * KickOutActivity. The third builds WelcomeActivity for a signed-in broker and expects it to start
 * HomeActivity and finish. Every test fetches a token before signing in, and all share one server
 * started for the class.
 */
package com.dortavel.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.dortavel.device.AuthHeaders;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.im.ui.KickOutActivity;
import com.dortavel.im.ui.WelcomeActivity;
import com.dortavel.push.receiver.BaiduPushMessageReceiver;
import com.dortavel.push.receiver.HuaweiPushRevicer;
import com.dortavel.push.receiver.XMPushMessageReceiver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes of each vendor reach the signed-in broker's message tab; signing in on another phone puts this one out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class PushJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so whatever a test stores on this server or signs in there
        // stays visible to the tests that follow.
        StartRunner.startServer();
    }

    /** A push as the maker's server sends it: the notice's type, title and text, and its local session's data. */
    private static String push(int type, String title, String text, String localAccid, long sendDate) {
        // The Data field is a JSON object carried as a string inside the outer JSON, so its quotes
        // come out as backslash-quote; values go in unescaped, so a title or text must hold no
        // quote or backslash. For push(1307, "T", "x", "a", 5) the result is
        // {"Type":1307,"Title":"T","Message":"x","Data":"{\"text\":\"x\",\"noticeText\":\"T\",\"localAccid\":\"a\",\"sendDate\":5}"},
        // with the title repeated as noticeText and the text repeated as text.
        String data = "{\\\"text\\\":\\\"" + text + "\\\",\\\"noticeText\\\":\\\"" + title + "\\\",\\\"localAccid\\\":\\\""
                + localAccid + "\\\",\\\"sendDate\\\":" + sendDate + "}";
        return "{\"Type\":" + type + ",\"Title\":\"" + title + "\",\"Message\":\"" + text + "\",\"Data\":\"" + data + "\"}";
    }

    /** The notification shown for the last push: its text and the screen it opens. */
    private static Intent shown(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every receiver here posts under the same id, so each push replaces the one before it and
        // only the newest can be read; if nothing was posted the shadow returns null and the next
        // line fails with a NullPointerException rather than an assertion.
        Notification notification = shadowOf(manager).getNotification(1988);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow hands back the intent wrapped in the PendingIntent, so its component and
        // extras can be checked without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachVendorsPushOpensTheMessageTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        MessagesJobTest.signIn("13800001921", "张三");
        // The pushes below use sendDate now, now+1, now+2 and now+3; distinct send dates keep each
        // one counted as new, since a repeated send date is counted once (see
        // BaiduPushRoutingTest).
        long now = System.currentTimeMillis();

        // The Baidu receiver takes the payload as a raw string; the third argument is passed as
        // null.
        new BaiduPushMessageReceiver().onMessage(app, push(1307, "咚咚消息", "新盘开售通知", "dd_local_temp_7", now), null);
        Intent open = shown("新盘开售通知");
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(HomeActivity.TAB_MESSAGE, open.getIntExtra("TABID", 0));

        MiPushMessage xiaomi = new MiPushMessage();
        xiaomi.setContent(push(1307, "咚咚消息", "周末带看活动报名", "dd_local_temp_7", now + 1));
        // The Xiaomi receiver reads the same payload from the pass-through message's content.
        new XMPushMessageReceiver().onReceivePassThroughMessage(app, xiaomi);
        assertEquals(HomeActivity.TAB_MESSAGE, shown("周末带看活动报名").getIntExtra("TABID", 0));

        // The Huawei receiver takes bytes, encoded as UTF-8 so the Chinese text survives; this
        // push goes to session dd_local_temp_9, not dd_local_temp_7, so it stays out of the count
        // checked at the end.
        new HuaweiPushRevicer().onPushMsg(app, push(1201, "新消息", "您有一条新评论", "dd_local_temp_9", now + 2).getBytes(StandardCharsets.UTF_8), new Bundle());
        assertEquals(HomeActivity.TAB_MESSAGE, shown("您有一条新评论").getIntExtra("TABID", 0));

        UMessage umeng = new UMessage();
        umeng.custom = push(1307, "咚咚消息", "本月房源推广特惠", "dd_local_temp_7", now + 3);
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, umeng);
        // Runs the main looper's pending tasks before the notification is read, so anything this
        // handler queued on the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        open = shown("本月房源推广特惠");

        // the notification opens the message tab; the notices count the three 咚咚消息 pushes
        HomeActivity home = StartRunner.openHome(open).get();
        assertEquals(HomeActivity.TAB_MESSAGE, home.getCurrentTab());
        android.support.v4.view.ViewPager pages = home.findViewById(R.id.vp_message);
        // Page 1 of the message pager holds the notices list; false jumps there without a smooth
        // scroll.
        pages.setCurrentItem(1, false);
        ListView notices = MessagesJobTest.page(pages, 1).findViewById(R.id.lv_message);
        // Polls until the newest push's text is listed, because the rows fill in after the screen
        // opens, and returns the rows text read at that moment.
        String rows = StartRunner.await(() -> MessagesJobTest.rows(notices).contains("本月房源推广特惠") ? MessagesJobTest.rows(notices) : null);
        // Three pushes carried title 咚咚消息 and session dd_local_temp_7 (Baidu, Xiaomi and Umeng),
        // so the row is expected to show a count of 3.
        assertTrue(rows, MessagesJobTest.showsRow(rows, "咚咚消息", "本月房源推广特惠", 3));
    }

    @Test
    public void signingInOnAnotherPhonePutsThisOneOut() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        MessagesJobTest.signIn("13800001922", "李四");
        StartRunner.openHome(new Intent(app, HomeActivity.class));
        // Keeps this device's id so the finally block can put it back even if the wait below
        // throws, leaving later tests on the original device id.
        String thisPhone = AuthHeaders.uuid;
        try {
            AuthHeaders.uuid = "another-phone";
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            ((android.widget.EditText) login.findViewById(R.id.et_phone)).setText("13800001922");
            ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("secret123");
            login.findViewById(R.id.btn_login).performClick();
            // Waits for the IM client to drop this device after the same broker signs in with a
            // different device id.
            StartRunner.await(() -> NIMClient.getStatus() == StatusCode.KICKOUT ? true : null);
        } finally {
            AuthHeaders.uuid = thisPhone;
        }
        Intent kicked;
        // Other activities may be started before the kick-out screen, so started intents are
        // drained one by one until the KickOutActivity one turns up.
        do {
            kicked = StartRunner.await(() -> shadowOf(app).getNextStartedActivity());
        } while (!KickOutActivity.class.getName().equals(kicked.getComponent().getClassName()));
        // Built from the captured intent so the screen gets whatever extras the app put in it.
        KickOutActivity screen = Robolectric.buildActivity(KickOutActivity.class, kicked).setup().get();
        StartRunner.awaitShown(screen.findViewById(android.R.id.content), "在其他设备登录");
    }

    @Test
    public void theChatNotificationsScreenGoesOnHome() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        MessagesJobTest.signIn("13800001923", "王五");
        // the screen a chat notification opens (AppContext's notificationEntrance), here with no messages in it:
        // the signed-in broker goes on home and the screen closes
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(app, WelcomeActivity.class)).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // A missing started activity is mapped to null so it fails as a plain assertion mismatch
        // instead of a NullPointerException.
        assertEquals(HomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
