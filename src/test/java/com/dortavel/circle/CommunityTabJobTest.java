package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The community tab of HomeActivity: a new broker sees the back office's circles by category, opens two circles and
 * follows each; the tab then lists them under 我的圈子.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private static String tabRows(HomeActivity home, String expected) {
        // the home screen settles: its verification update rewrites the stored broker off the main thread
        long settled = System.currentTimeMillis() + 1000;
        StartRunner.await(() -> System.currentTimeMillis() > settled && "13800001701".equals(
                com.dortavel.util.BrokerHelper.getBrokerInfo(home).getPhoneNumber()) ? true : null);
        home.findViewById(R.id.tv_tab_community).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        RecyclerView list = tab.getView().findViewById(R.id.xrlv_content);
        return StartRunner.await(() -> StartRunner.rows(list).contains(expected) ? StartRunner.rows(list) : null);
    }

    private static void follow(HomeActivity home, String circle) {
        Activity screen = CirclePostJobTest.openCircle(home, circle);
        StartRunner.awaitShown(screen.getWindow().getDecorView(), circle);
        long settled = System.currentTimeMillis() + 1000;
        StartRunner.await(() -> System.currentTimeMillis() > settled && "13800001701".equals(
                com.dortavel.util.BrokerHelper.getBrokerInfo(screen).getPhoneNumber()) ? true : null);
        int before = StartRunner.server.stored("Community", "CollectCommunity").size();
        CirclePostJobTest.tap(screen.findViewById(R.id.btn_bottom_collect));
        StartRunner.await(() -> StartRunner.server.stored("Community", "CollectCommunity").size() > before ? true : null);
    }

    @Test
    public void followedCirclesAreListedAsMine() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800001701", "社区新人");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        String shown = tabRows(home, "圈");
        assertTrue(shown, shown.contains("楼盘圈") && shown.contains("经纪人圈") && shown.contains("滨江花园业主与经纪人交流"));
        assertFalse(shown, shown.contains("我的圈子"));

        follow(home, "南山学府");
        follow(home, "滨江花园");
        long settled = System.currentTimeMillis() + 1500;
        StartRunner.await(() -> System.currentTimeMillis() > settled && "13800001701".equals(
                com.dortavel.util.BrokerHelper.getBrokerInfo(home).getPhoneNumber()) ? true : null);
        HomeActivity again = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        shown = tabRows(again, "我的圈子");
        assertTrue(shown, shown.startsWith("TextView: 我的圈子"));
        assertTrue(shown, shown.contains("南山学府") && shown.contains("滨江花园"));
        assertFalse(shown, shown.contains("经纪人茶馆"));
    }
}
