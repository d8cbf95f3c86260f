/*
 * Calls BaiduPushMessageReceiver.onMessage directly with Baidu-shaped payloads and inspects
 * notification id 1988 to learn whether a notification was shown and which screen its intent
 * opens. Sign-in is simulated by saving a User through UserSettingsStore, and switching push off
 * by writing the isPush flag into the dk_Setting preferences, each before delivering. The last
 * test reads PushPrefs to check how repeated pushes for one session are counted. No server is
 * started; state comes only from what each test writes.
 */
package com.dortavel.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.PushPrefs;
import com.dortavel.util.UserSettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which screen a pushed message's notification opens, and which messages show none. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPushRoutingTest {

    private Application app;
    private NotificationManager manager;
    /**
     * JUnit creates a new test instance for each test method, so the receiver and fields are fresh
     * for each one.
     */
    private final BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String push(int type, String message) {
        // Uses send date 1 for every delivery, so repeated calls share one send date.
        return push(type, message, 1);
    }

    private static String push(int type, String message, long sendDate) {
        // Everything in Data but the send date is fixed, so each push targets session
        // dd_local_temp_9, the key counted in the last test.
        String data = "{\\\"text\\\":\\\"hi\\\",\\\"noticeText\\\":\\\"new\\\",\\\"localAccid\\\":\\\"dd_local_temp_9\\\",\\\"sendDate\\\":" + sendDate + "}";
        return "{\"Type\":" + type + ",\"Title\":\"T\",\"Message\":\"" + message + "\",\"Data\":\"" + data + "\"}";
    }

    /** The intent the notification opens, or null when none was posted. */
    private Intent deliver(int type) {
        // Clears earlier notifications first, so a notification left over from a previous delivery
        // can't pass for this one and a null result really means nothing was posted.
        manager.cancelAll();
        receiver.onMessage(app, push(type, "a message longer than twenty characters"), null);
        Notification shown = shadowOf(manager).getNotification(1988);
        return shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
    }

    private void signIn(String toolCenterUrl) {
        User user = new User();
        user.setUserId(5);
        user.setUuid("u-5");
        // signIn("") saves a broker with an empty tool-center URL; the tests expect type 1308 then
        // to open the message tab rather than the browser.
        user.setToolCenterUrl(toolCenterUrl);
        new UserSettingsStore(app).saveUser(user);
    }

    @Test
    public void toolCenterMessagesOpenTheBrowserAndOthersTheMessageTab() {
        signIn("http://tools.example/center");

        Intent tools = deliver(1308);
        assertEquals(BrowserActivity.class.getName(), tools.getComponent().getClassName());
        // With a URL saved, the browser screen receives that URL in its url extra.
        assertEquals("http://tools.example/center", tools.getStringExtra("url"));

        Intent other = deliver(1201);
        assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
        // Any other type goes to HomeActivity with TABID 1.
        assertEquals(1, other.getIntExtra("TABID", 0));

        signIn("");
        assertEquals(HomeActivity.class.getName(), deliver(1308).getComponent().getClassName());
    }

    @Test
    public void silentTypesSwitchedOffPushAndSignedOutShowNothing() {
        // No user has been saved yet, so nothing should be posted.
        assertNull(deliver(1201));   // no broker signed in

        signIn("");
        assertNull(deliver(1303));
        receiver.onMessage(app, "not json", null);
        // An unparseable payload must post nothing and throw nothing; the manager is empty here
        // because the previous delivery cleared it and posted none.
        assertNull(shadowOf(manager).getNotification(1988));

        // With isPush false in the dk_Setting preferences, even a type that was shown before posts
        // nothing.
        new PreferenceStore(app, "dk_Setting").putBoolean("isPush", false);
        assertNull(deliver(1201));
    }

    @Test
    public void storedPushesCountOnceForEachNewSendDate() {
        signIn("");
        receiver.onMessage(app, push(1308, "tool", 1), null);
        receiver.onMessage(app, push(1308, "tool", 1), null);
        // The second push repeats send date 1, so the unread count for the session stays at 1.
        assertEquals(1, PushPrefs.getUnreadCount(app, "dd_local_temp_9"));
        receiver.onMessage(app, push(1307, "link", 2), null);
        // A new send date raises the count to 2 even though the type differs.
        assertEquals(2, PushPrefs.getUnreadCount(app, "dd_local_temp_9"));
        assertTrue(PushPrefs.isPushEnabled(app, "dd_local_temp_9"));
    }
}
