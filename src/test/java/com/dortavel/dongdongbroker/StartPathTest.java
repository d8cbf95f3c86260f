/*
 * Checks the launch path under Robolectric. The manifest's BrokerApplication must be running, and
 * LoadActivity, run through StartRunner, fetches a token from the server and starts HomeActivity.
 * That activity must open on its home tab, with HomeFragment2 in the content frame.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dortavel.fragment.HomeFragment2;
import com.dortavel.service.AppContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the Application runs, LoadActivity gets its token and opens HomeActivity on its home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void loadActivityGoesHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrokerApplication);
        assertNotNull(AppContext.getAppContext());

        Intent next = StartRunner.runLoadActivity();
        assertNotNull("LoadActivity started no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The token must already be set by the time LoadActivity has moved on.
        assertTrue(AppContext.TokenName.length() > 0);

        // openHome also idles the main looper, so the fragment transaction is committed before
        // findFragmentById reads the frame.
        HomeActivity home = StartRunner.openHome(next).get();
        assertEquals("首页", ((TextView) home.findViewById(R.id.tv_tab_home)).getText().toString());
        assertTrue(home.findViewById(R.id.tv_tab_home).isSelected());
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content);
        assertTrue(shown instanceof HomeFragment2);
    }
}
