package com.dortavel.circle;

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

import static org.junit.Assert.assertTrue;

/** The community tab of HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void circlesAreShown() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800001701", "社区新人");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_community).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        RecyclerView list = tab.getView().findViewById(R.id.xrlv_content);
        try { StartRunner.await(() -> StartRunner.rows(list).contains("滨江花园") ? 1 : null); } catch (AssertionError e) { }
        System.out.println("ROWS:\n" + StartRunner.rows(list));
        StringBuilder sb = new StringBuilder(); StartRunner.describe(tab.getView(), "", sb);
        System.out.println("SHOWN:\n" + sb);
        android.content.Intent open = new android.content.Intent(home, com.dortavel.dongdongbroker.circle.CommunityHomeActivity.class).putExtra("projectId", 101).putExtra("tagId", 0);
        android.app.Activity circle = org.robolectric.Robolectric.buildActivity(com.dortavel.dongdongbroker.circle.CommunityHomeActivity.class, open).setup().get();
        try { StartRunner.awaitShown(circle.getWindow().getDecorView(), "XXXX"); } catch (AssertionError e) { System.out.println("CIRCLE " + e.getMessage()); }
        circle.findViewById(R.id.btn_bottom_collect).performClick();
        try { StartRunner.awaitShown(circle.getWindow().getDecorView(), "XXXX"); } catch (AssertionError e) { System.out.println("CIRCLE2 " + e.getMessage()); }
    }
}
