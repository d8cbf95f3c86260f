/*
 * Starts the server once and stores topics, groups and published sources, then tests search
 * screens other than the main post search. Each tab test opens SearchActivityV4, clicks a tab
 * header, types a keyword, presses the IME search action and waits until the tab's list has an
 * adapter and a row with the expected name before checking what else is or isn't listed. The two
 * invitation tests open PersonalCenterActivity, call ActivityNavigator.startSearchInvite and build
 * SearchInviteActivity from the intent the shadow captured, because Robolectric does not launch
 * started activities itself. The topic test builds TopicSearchActivity directly and searches with
 * its action button.
 */
package com.dortavel.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dortavel.common.widget.xRecyclerView.ArrowRefreshHeader;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.TopicSearchActivity;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.dongdongbroker.search.SearchInviteActivity;
import com.dortavel.util.ActivityNavigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other search screens: the main search's project tab finds communities by the sources in them (with their
 * building's price, district and floor plans), its circle tab circles and its group tab groups by name, the
 * invitation's recommended brokers (those who answered questions) and the topic search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // topics of the circles, as the circle screens list them
        StartRunner.server.store("Task", "1001", topic(71, "学区房政策解读"));
        // Only topic 71's name contains 学区房, so topic 72 must stay out of the topic search's
        // results.
        StartRunner.server.store("Task", "1001", topic(72, "装修避坑"));
        // groups other brokers made
        StartRunner.server.store("Group", "CreateGroup", group("朝阳二手房群", 4101));
        // Only the first group's name contains 二手房, the keyword of the group test.
        StartRunner.server.store("Group", "CreateGroup", group("海淀租房群", 4102));
        // sources other brokers published in two communities
        StartRunner.server.store("DongSource", "AddSellSourceV2", source("望京花园", 4101));
        // 望京花园 gets one sale and one rental source, which its row shows as 出售1  出租1 with two
        // spaces between; 回龙观小区 gets one sale source and doesn't match 望京.
        StartRunner.server.store("DongSource", "AddRentSourceV2", source("望京花园", 4102));
        StartRunner.server.store("DongSource", "AddSellSourceV2", source("回龙观小区", 4102));
        // one in a building of the back office's
        Map<String, Object> sunny = source("阳光花园", 4101);
        // ProjectId 101 ties this community to a building whose price, district and floor plans
        // the test expects (42000元/㎡, 思明区, 2张); none of those values are set here, so they come
        // from the server's own data for that building.
        sunny.put("ProjectId", 101);
        StartRunner.server.store("DongSource", "AddSellSourceV2", sunny);
    }

    private static Map<String, Object> topic(int id, String name) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("TopicId", id);
        fields.put("TopicName", name);
        return fields;
    }

    private static Map<String, Object> group(String name, int maker) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("GroupName", name);
        fields.put("MemberLimit", 200);
        fields.put("UserId", maker);
        return fields;
    }

    private static Map<String, Object> source(String project, int broker) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("ProjectName", project);
        fields.put("AddType", 0);
        fields.put("UserId", broker);
        return fields;
    }

    @Test
    public void projectTabFindsCommunitiesWithTheirSources() {
        StartRunner.fetchToken();
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        // Switching to the project tab first sends results to rclv_list instead of the post list.
        screen.findViewById(R.id.llyt_project).performClick();
        EditText search = screen.findViewById(R.id.tv_search);
        search.setText("望京");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rclv_list);
        String shown = StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains("望京花园")
                ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("出售1  出租1"));
        // The "null" check catches any field rendered as the literal text null.
        assertFalse(shown, shown.contains("回龙观小区") || shown.contains("null"));
        // a community in a building of the back office's shows the building's price
        search.setText("阳光");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown = StartRunner.await(() -> StartRunner.rows(list).contains("阳光花园") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("42000元/㎡"));
        // with its district and the count of its floor plans
        assertTrue(shown, shown.contains("思明区") && shown.contains("2张"));
    }

    @Test
    public void circleTabFindsCirclesByName() {
        StartRunner.fetchToken();
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        screen.findViewById(R.id.llyt_circle).performClick();
        EditText search = screen.findViewById(R.id.tv_search);
        search.setText("滨江");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rv_fsyr_search);
        // No circles are stored by this class, so 滨江花园 and its area 滨江片区 come from the server's
        // own data, as does 南山学府, which must not match.
        String shown = StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains("滨江花园")
                ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("滨江片区"));
        assertFalse(shown, shown.contains("南山学府"));
    }

    @Test
    public void groupTabFindsGroupsByName() {
        StartRunner.fetchToken();
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        screen.findViewById(R.id.llyt_group).performClick();
        EditText search = screen.findViewById(R.id.tv_search);
        search.setText("二手房");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rclv_groups);
        String shown = StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains("朝阳二手房群")
                ? StartRunner.rows(list) : null);
        assertFalse(shown, shown.contains("海淀租房群"));
    }

    @Test
    public void invitationRecommendsBrokersWhoAnswered() {
        StartRunner.fetchToken();
        // Two brokers are signed in; only the first one's id is stored as having answered a
        // question.
        int expert = StartRunner.signIn("13800008001", "魏专家").getUserId();
        StartRunner.signIn("13800008002", "韩新人");
        // the first broker's answer to a question (another broker's post)
        StartRunner.server.store("Question", "ReplyQuestionV2", java.util.Collections.singletonMap("UserId", expert));
        Activity home = Robolectric.setupActivity(com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity.class);
        ActivityNavigator.startSearchInvite(home, 1);
        SearchInviteActivity invite = Robolectric.buildActivity(SearchInviteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        String shown = StartRunner.awaitShown(invite.getWindow().getDecorView(), "魏专家");
        // The second broker answered nothing and so must not be recommended.
        assertFalse(shown, shown.contains("韩新人"));
    }

    @Test
    public void theFollowedListPulledDownComesAndStopsRefreshing() {
        StartRunner.fetchToken();
        int first = StartRunner.signIn("13800008003", "孟同行").getUserId();
        int second = StartRunner.signIn("13800008004", "吕新友").getUserId();
        int me = StartRunner.signIn("13800008005", "许关注").getUserId();
        // Only the first broker is followed at first; the second is added after the list has
        // loaded, so the refresh has to fetch it.
        StartRunner.server.store("Fans", "Attention", follow(me, first));
        Activity home = Robolectric.setupActivity(com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity.class);
        ActivityNavigator.startSearchInvite(home, 1);
        SearchInviteActivity invite = Robolectric.buildActivity(SearchInviteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.view.ViewGroup tabs = invite.findViewById(R.id.tab_asi_smart);
        StartRunner.awaitShown(tabs, "关注");
        // The tab layout's first child holds the tab views; the one showing 关注 is clicked to open
        // the followed list.
        StartRunner.shownRow((android.view.ViewGroup) tabs.getChildAt(0), "关注", 0).performClick();
        // The followed list belongs to the tab's content, which is attached after the click, so
        // the test polls until the view can be found.
        XRecyclerView list = StartRunner.await(() -> (XRecyclerView) invite.findViewById(R.id.rv_faf_content));
        StartRunner.awaitShown(list, "孟同行");
        // the broker follows one more and pulls the list down: the list shows both and stops refreshing
        StartRunner.server.store("Fans", "Attention", follow(me, second));
        list.refresh();
        // while it reloads, the header above the rows opens to say so
        assertTrue(((ArrowRefreshHeader) list.getLayoutManager().findViewByPosition(0)).getVisibleHeight() > 0);
        StartRunner.awaitShown(list, "吕新友");
        // Renders the list's view tree to text and waits until 正在刷新 no longer appears in it,
        // meaning the header has stopped refreshing.
        StartRunner.await(() -> {
            StringBuilder shown = new StringBuilder();
            StartRunner.describe(list, "", shown);
            return shown.indexOf("正在刷新") < 0 ? true : null;
        });
    }

    private static Map<String, Object> follow(int follower, int followed) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", follower);
        fields.put("TargetId", followed);
        // AttentionType 1 is the value the follow test stores for each follow.
        fields.put("AttentionType", 1);
        return fields;
    }

    @Test
    public void topicsAreFoundByName() {
        StartRunner.fetchToken();
        Intent topics = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicSearchActivity.class)
                .putExtra("Flag", 1);
        TopicSearchActivity screen = Robolectric.buildActivity(TopicSearchActivity.class, topics).setup().get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("学区房");
        // This screen searches from its action button rather than from the keyboard's search
        // action.
        screen.findViewById(R.id.tv_action).performClick();
        String shown = StartRunner.awaitShown(screen.findViewById(R.id.lv_topic), "学区房政策解读");
        // 装修避坑 doesn't contain 学区房, so it must not be listed.
        assertFalse(shown, shown.contains("装修避坑"));
    }
}
