/*
 * Two Robolectric checks of how HomeActivity picks its opening tab from the intent that starts it.
 * The first builds that intent the way the app does, through ActivityNavigator.startHomeTab on a
 * plain host activity, and replays it. The second sets the isShowChatTab extra by hand and also
 * expects a broadcast that asks for the message tab.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;

import com.dortavel.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity opens the tab its caller names; a chat notification opens the message tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup() runs create through resume, so the tab choice made in the lifecycle is done before
     * any assertion reads it.
     */
    private HomeActivity open(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void tabIdSelectsTheTab() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityNavigator.startHomeTab(host, HomeActivity.TAB_TOUTIAO, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        HomeActivity home = open(started);
        assertEquals(HomeActivity.TAB_TOUTIAO, home.getCurrentTab());
        assertTrue(home.findViewById(R.id.tv_tab_toutiao).isSelected());
        assertFalse(home.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void chatNotificationOpensMessageTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("isShowChatTab", true);
        HomeActivity home = open(intent);
        assertEquals(HomeActivity.TAB_MESSAGE, home.getCurrentTab());
        boolean sent = false;
        // Robolectric records each broadcast the application sent; one with this action is enough,
        // whatever its place or count.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "action_goto_msg_tab".equals(broadcast.getAction());
        }
        assertTrue(sent);
    }
}
