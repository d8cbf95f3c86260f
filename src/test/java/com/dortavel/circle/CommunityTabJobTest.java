package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The community tab of HomeActivity: a new broker sees the back office's circles by category, opens two circles (one
 * through its 精选 tile) and follows each; the tab then lists them under 我的圈子.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the tiles' names are measured as on a phone
public class CommunityTabJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private static String tabRows(HomeActivity home, String expected) {
        StartRunner.settle();
        home.findViewById(R.id.tv_tab_community).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        XRecyclerView list = tab.getView().findViewById(R.id.xrlv_content);
        // the tab first replays what it read last time (before a follow: no circles of one's own, so it asks for the
        // recommendations, whose answer may come after the fresh one and stay): the broker then pulls it to refresh
        long[] pulled = {System.currentTimeMillis()};
        return StartRunner.await(() -> {
            String rows = StartRunner.rows(list);
            if (!rows.contains(expected) && System.currentTimeMillis() - pulled[0] > 3000) {
                pulled[0] = System.currentTimeMillis();
                list.refresh();
            }
            return rows.contains(expected) ? rows : null;
        });
    }

    /** Opens a circle through its 精选 tile, touched where it shows at the top of the tab. */
    private static Activity openChoice(HomeActivity home, String circle) {
        home.findViewById(R.id.tv_tab_community).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        RecyclerView tiles = tab.getView().findViewById(R.id.rclv_choiceness);
        View tile = StartRunner.await(() -> {
            for (int i = 0; i < tiles.getChildCount(); i++) {
                StringBuilder text = new StringBuilder();
                StartRunner.describe(tiles.getChildAt(i), "", text);
                if (text.indexOf(circle) >= 0) {
                    return tiles.getChildAt(i).findViewById(R.id.llyt_circle);
                }
            }
            return null;
        });
        // the tile is at least as wide as its cover, and its name shows whole
        TextView name = tile.findViewById(R.id.tv_name);
        assertTrue(tile.getWidth() + "px, name in " + name.getLineCount() + " lines",
                tile.getWidth() >= tile.findViewById(R.id.iv_pic).getWidth() && name.getLineCount() == 1 && name.getPaint().measureText(name.getText().toString()) <= name.getWidth());
        StartRunner.tapShown(tile);
        return CirclePostJobTest.next(home);
    }

    private static void follow(Activity screen, String circle) {
        StartRunner.awaitShown(screen.getWindow().getDecorView(), circle);
        StartRunner.settle();
        int before = StartRunner.server.stored("Community", "CollectCommunity").size();
        StartRunner.tapShown(screen.findViewById(R.id.btn_bottom_collect));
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

        follow(openChoice(home, "滨江花园"), "滨江花园");
        follow(CirclePostJobTest.openCircle(home, "南山学府"), "南山学府");
        StartRunner.settle();
        HomeActivity again = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        shown = tabRows(again, "我的圈子");
        assertTrue(shown, shown.startsWith("TextView: 我的圈子"));
        assertTrue(shown, shown.contains("南山学府") && shown.contains("滨江花园"));
        assertFalse(shown, shown.contains("经纪人茶馆"));
    }
}
