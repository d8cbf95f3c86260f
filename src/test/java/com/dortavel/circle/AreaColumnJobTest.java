/*
 * Walks from the home screen's community tab to the circle classification screen, reached through
 * next(), in two tests. The first finds one area's row by rendering each adapter row to text,
 * opens its column and checks which circles are listed, their order, the row heights and the
 * search field's clean button. The second stores a group holding a child circle on the server
 * before signing in, opens that group's children, taps the child's star, and checks both the
 * star's drawable and the follow the server recorded.
 */
package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dortavel.circle.CirclePostJobTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An area's column: from the community tab's 全部圈子 the broker taps an area (滨江片区, back-office data); its column
 * lists the area's circles by initial letter, not those of other areas. A circle grouped under another is followed by
 * its star there, which then shows it followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class AreaColumnJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void anAreasColumnListsItsCircles() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800001741", "片区经纪");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_community).performClick();
        // The fragment is looked up by the tag "tab" plus the tab's index constant; its view
        // exists only later, hence the wait.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        StartRunner.await(() -> tab.getView() != null ? true : null);
        StartRunner.tapShown(tab.getView().findViewById(R.id.imgv_all_community));
        Activity classification = next(home);
        // Retried until the classification screen has a parent list to return.
        ListView areas = StartRunner.await(() -> (ListView) classification.findViewById(R.id.lv_parent_board));
        StartRunner.await(() -> MessagesJobTest.rows(areas).contains("滨江片区") ? true : null);
        android.view.View pager = classification.findViewById(R.id.vp_community_classification);   // the pages fill the screen
        // The pager's bottom equal to its parent's height means nothing is left below it.
        assertEquals(((android.view.View) pager.getParent()).getHeight(), pager.getBottom());
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            StartRunner.describe(areas.getAdapter().getView(i, null, areas), "", row);
            if (row.indexOf("滨江片区") >= 0) {
                // No row view is passed; position and id are both the matched index, and break
                // stops at the first match.
                areas.performItemClick(null, i, i);
                break;
            }
        }
        Activity column = next(classification);
        ListView circles = column.findViewById(R.id.lv_project);
        String shown = StartRunner.await(() -> MessagesJobTest.rows(circles).contains("江滨公寓") ? MessagesJobTest.rows(circles) : null);
        // Circles run by initial letter, so 滨江花园 (B) comes before 江滨公寓 (J); 南山学府 is a circle
        // outside this area.
        assertTrue(shown, shown.indexOf("滨江花园") < shown.indexOf("江滨公寓"));
        assertFalse(shown, shown.contains("南山学府"));
        // a circle's row shows its name alone, no blank line above it
        android.view.View row = StartRunner.shownRow(circles, "江滨公寓", 0);
        assertEquals(row.findViewById(R.id.tv_name).getHeight(), row.getHeight());
        // Letter rows such as J head each initial's group of circles.
        android.view.View letter = StartRunner.shownRow(circles, "J", 0);   // and a letter's row its letter alone
        assertEquals(letter.findViewById(R.id.tv_type).getHeight(), letter.getHeight());
        // the clean button shows only once a word is typed
        android.view.View clean = column.findViewById(R.id.imgbtn_clean);
        // Hidden while the search field is empty; typing into it brings the button up.
        assertFalse(clean.isShown());
        ((android.widget.EditText) column.findViewById(R.id.et_text)).setText("江滨");
        assertTrue(clean.isShown());
    }

    /** A circle grouped under another (its ChildList) is followed by its star in 全部圈子; the star turns to followed. */
    @Test
    public void aCircleFollowedByItsStarShowsFollowed() {
        java.util.Map<String, Object> group = new java.util.LinkedHashMap<>();
        group.put("CommunityId", 105);
        group.put("CategoryId", 1);
        group.put("CommunityName", "学区小区");
        // The group carries its circle in ChildList with HasChild set, and is stored before
        // sign-in so the screen's first load already includes it.
        group.put("HasChild", true);
        java.util.Map<String, Object> circle = new java.util.LinkedHashMap<>();
        circle.put("CommunityId", 102);
        circle.put("CommunityName", "南山学府");
        group.put("ChildList", java.util.Collections.singletonList(circle));
        StartRunner.server.store("Community", "Circle", group);
        StartRunner.fetchToken();
        StartRunner.signIn("13800001742", "关注经纪");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_community).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        StartRunner.await(() -> tab.getView() != null ? true : null);
        StartRunner.tapShown(tab.getView().findViewById(R.id.imgv_all_community));
        Activity classification = next(home);
        ListView groups = StartRunner.await(() -> (ListView) classification.findViewById(R.id.lv_parent_board));
        // Tapping the group fills the child list with its circles.
        StartRunner.tapShown(StartRunner.shownRow(groups, "学区小区", 0));
        ListView children = classification.findViewById(R.id.lv_child_board);
        StartRunner.tapShown(StartRunner.shownRow(children, "南山学府", 0).findViewById(R.id.imgbtn_iscollection));
        // The only child row is at index 0; the wait ends once the star's drawable was created
        // from the followed icon.
        StartRunner.await(() -> shadowOf(((android.widget.ImageButton) children.getChildAt(0).findViewById(R.id.imgbtn_iscollection))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_circle_collect_ed ? true : null);
        // The server keeps the followed id as the string "102", not the number stored with the
        // group.
        assertEquals("102", StartRunner.server.stored("Community", "CollectCommunity").get(0).get("CommunityId"));
    }
}
