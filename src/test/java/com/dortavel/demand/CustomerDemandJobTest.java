/*
 * Three job tests share a server seeded once in server() with two buying demands, one renting
 * demand and verified records for two phones. Each test that signs in uses its own phone. Every
 * activity a tap starts is built by hand from the intent that HomeHouseManagerJobTest.started
 * returns, and StartRunner.await retries until the asynchronous loads show. The helpers row,
 * matches and page do the list work: row scrolls a RecyclerView until a child shows a text,
 * matches taps that row and reads the dialog it opens, and page finds a 我的需求 child page by its
 * Type argument.
 */
package com.dortavel.demand;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dortavel.dongdongbroker.DemandHistoryActivity;
import com.dortavel.dongdongbroker.DemandScreenActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.HouseRequirementActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.util.BrokerHelper;
import com.dortavel.widget.VipTipDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customers' house demands: HouseRequirementActivity lists the buying demands the server keeps (not the
 * renting ones) dated when they were posted; taking one on is for VIP brokers, so a broker without VIP gets the VIP
 * tip and nothing is sent. Tapping a demand shows which of the broker's sources match it, 我的需求 lists the demands
 * its houses match (dated when they were posted), and the price filter narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDemandJobTest {

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    public void closeManagers() {
        HomeHouseManagerJobTest.closeAll();
    }

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // DemandType 1 is buying and 2 is renting. The first test expects 赵先生's type 2 demand to
        // stay off the buying list.
        StartRunner.server.store("Demand", "AddDemand", demand(1, "王先生", "思明区", "阳光花园", "300万"));
        StartRunner.server.store("Demand", "AddDemand", demand(1, "李女士", "湖里区", "湖滨一里", "180万"));
        StartRunner.server.store("Demand", "AddDemand", demand(2, "赵先生", "集美区", "", "3000元"));
        // Stored before any sign-in, so both brokers are already verified when their tests sign
        // in.
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", PHONE));
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", RENT_PHONE));
    }

    private static final String PHONE = "13900004323";
    private static final String RENT_PHONE = "13900004324";

    /**
     * Subdistrict is empty and UnitType is fixed, so a row's text such as 湖里区 /180万/3室 can be
     * asserted exactly.
     */
    private static Map<String, Object> demand(int type, String name, String district, String project, String price) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("DemandType", type);
        fields.put("UserName", name);
        fields.put("District", district);
        fields.put("Subdistrict", "");
        fields.put("ProjectName", project);
        fields.put("UnitType", "3室");
        fields.put("Price", price);
        fields.put("IsShow", 2);
        return fields;
    }

    @Test
    public void buyingDemandsAreListedAndTakingOneNeedsVip() {
        // Only a token is fetched here and no one signs in. Under that account the take button is
        // expected to bring up the VIP tip.
        StartRunner.fetchToken();
        Activity screen = Robolectric.setupActivity(HouseRequirementActivity.class);
        RecyclerView list = screen.findViewById(R.id.rclv_content);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("王先生") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("李女士"));
        assertTrue(shown, shown.contains("湖里区 /180万/3室"));
        assertFalse(shown, shown.contains("赵先生"));
        // The demands were stored by server() in this same run, so the posting date shown is
        // today's.
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date())));

        View take = null;
        // Stops at the first child that has the take button. If no child has one, take stays null
        // and performClick throws.
        for (int i = 0; take == null && i < list.getChildCount(); i++) {
            take = list.getChildAt(i).findViewById(R.id.imgv_qiang);
        }
        take.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(tip), tip instanceof VipTipDialog && tip.isShowing());
        // No AddDemandServer request may reach the server after the VIP tip.
        assertTrue(StartRunner.server.stored("Demand", "AddDemandServer").isEmpty());
    }

    @Test
    public void aDemandShowsTheBrokersMatchingSourcesAndThePriceFilterNarrowsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "小吴");
        // Waits for the verification to reach BrokerHelper before the home screen is opened.
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        // One house in 阳光花园 at 300 is published, in the same project and price as 王先生's 300万
        // demand.
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 0, "阳光花园 南北通透三房", "300");

        HouseRequirementActivity screen = Robolectric.setupActivity(HouseRequirementActivity.class);
        RecyclerView list = screen.findViewById(R.id.rclv_content);
        StartRunner.await(() -> StartRunner.rows(list).contains("李女士") ? true : null);
        // The house just published matches 王先生's demand in 阳光花园. 李女士's demand in 湖滨一里 at 180万 gets
        // the no-match text.
        assertEquals("系统已把您合适的房源推送给客户\n阳光花园 南北通透三房\n发房源（1/10）", matches(list, "王先生"));
        assertEquals("您没有适合该需求的房源\n发房源（1/10）", matches(list, "李女士"));

        // 我的需求: the buying demands matched by the broker's houses
        screen.findViewById(R.id.tv_action).performClick();
        DemandHistoryActivity history = Robolectric.buildActivity(DemandHistoryActivity.class,
                HomeHouseManagerJobTest.started(screen, DemandHistoryActivity.class)).setup().get();
        // The match page is found by its class among the fragments rather than by index.
        Fragment matched = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dortavel.fragment.MatchHistoryFragment).findFirst().get();
        // The child pages are created later, so the lambda returns null until at least one exists.
        RecyclerView buyers = StartRunner.await(() -> matched.getChildFragmentManager().getFragments().isEmpty() ? null
                : matched.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_list));
        String mine = StartRunner.await(() -> StartRunner.rows(buyers).contains("王先生") ? StartRunner.rows(buyers) : null);
        assertFalse(mine, mine.contains("李女士"));
        // This page dates demands with the full year, unlike the MM-dd dates of the demand list.
        assertTrue(mine, mine.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        // the price filter: a custom range left empty is refused, 100-200万 keeps 李女士's demand alone
        Fragment page = screen.getSupportFragmentManager().getFragments().get(0);
        page.getView().findViewById(R.id.llyt_price).performClick();
        Intent filter = HomeHouseManagerJobTest.started(screen, DemandScreenActivity.class);
        DemandScreenActivity prices = Robolectric.buildActivity(DemandScreenActivity.class, filter).setup().get();
        prices.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入自定义价格区间", ShadowToast.getTextOfLatestToast());
        ListView ranges = prices.findViewById(R.id.lv_list);
        // performItemClick needs a view, so the row at position 2 is built through the adapter and
        // its position is given as both position and id.
        ranges.performItemClick(ranges.getAdapter().getView(2, null, ranges), 2, 2);
        // The two activities were built separately, so the filter's result intent is handed to the
        // demand screen by hand, together with the intent that started the filter.
        shadowOf(screen).receiveResult(filter, Activity.RESULT_OK, shadowOf(prices).getResultIntent());
        // Returns the rows only once 王先生's 300万 demand has left the list.
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("王先生") ? null : StartRunner.rows(list));
        assertTrue(shown, shown.contains("李女士"));
    }

    @Test
    public void aPageOfMatchedRentersTheServerWasTooBusyForComesOnTheNextTry() {
        // 25 renters want 湖滨一里: a page of 20 (租客25 to 租客06), then 租客05 to 租客01
        for (int i = 1; i <= 25; i++) {
            // Zero padding keeps names such as 租客01 from being a substring of 租客10 to 租客19. It
            // also lets the text checks below tell the pages apart.
            StartRunner.server.store("Demand", "AddDemand", demand(2, String.format("租客%02d", i), "湖里区", "湖滨一里", "3500元"));
        }
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(RENT_PHONE, "小陈");
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        com.dortavel.dongdongbroker.housesource.HouseSourceManagerActivity manager =
                HomeHouseManagerJobTest.openManager(home, R.id.tv_house_manager);
        StartRunner.tapShown(manager.findViewById(R.id.bt_right));
        HomeHouseManagerJobTest.publishRent(manager);

        HouseRequirementActivity screen = Robolectric.setupActivity(HouseRequirementActivity.class);
        // Opens 我的需求 directly from the demand screen.
        screen.findViewById(R.id.tv_action).performClick();
        DemandHistoryActivity history = Robolectric.buildActivity(DemandHistoryActivity.class,
                HomeHouseManagerJobTest.started(screen, DemandHistoryActivity.class)).setup().get();
        Fragment matched = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dortavel.fragment.MatchHistoryFragment).findFirst().get();
        // 买客 is empty (the broker sells nothing) once its page has come
        StartRunner.await(() -> page(matched, 1) != null && page(matched, 1).getVisibility() == View.GONE ? true : null);
        android.view.ViewGroup tabs = matched.getView().findViewById(R.id.tab_as_top);
        // The 租客 tab is found by its text inside the first child of tab_as_top.
        StartRunner.tapShown(StartRunner.shownRow((android.view.ViewGroup) tabs.getChildAt(0), "租客", 0));
        // page returns null until the renters page has a view, so await keeps retrying.
        RecyclerView renters = StartRunner.await(() -> page(matched, 2));
        // The first page stops at 租客06, so 租客05 must not be there yet.
        StartRunner.await(() -> StartRunner.rows(renters).contains("租客06") ? true : null);
        assertFalse(StartRunner.rows(renters).contains("租客05"));
        // scrolled to the end, the next page is asked for while the server is too busy to answer it
        StartRunner.server.busyOnce("Demand/GetMatchDemandList");
        // Brings 租客06, the last loaded row, into view before the idle state is reported.
        StartRunner.shownRow(renters, "租客06", 200);
        renters.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // back at the top, once the list has settled, and down to the end again: that page comes
        StartRunner.await(() -> {
            renters.scrollBy(0, -200);
            StringBuilder settled = new StringBuilder();
            StartRunner.describe(renters, "", settled);
            return settled.indexOf("下拉刷新") >= 0 ? true : null;
        });
        // Each try scrolls down and reports idle again, so the failed page is asked for anew until
        // 租客01 arrives.
        String shown = StartRunner.await(() -> {
            renters.scrollBy(0, 200);
            renters.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return StartRunner.rows(renters).contains("租客01") ? StartRunner.rows(renters) : null;
        });
        // Both ends of the list are present, so the retried page was added after the first one
        // without replacing it.
        assertTrue(shown, shown.contains("租客05") && shown.contains("租客25"));
    }

    /** The list of the 我的需求 page of the demand type (1 buyers, 2 renters), once it is made. */
    private static RecyclerView page(Fragment matched, int type) {
        // Child pages are matched on their Type argument and must already have a view. null is
        // returned otherwise, so callers wrap this in await.
        for (Fragment page : matched.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("Type") == type && page.getView() != null) {
                return page.getView().findViewById(R.id.lv_list);
            }
        }
        return null;
    }

    /** The row of the list that shows the text, once the list shows it. */
    static View row(RecyclerView list, String text) {
        // Only attached children are checked. When none shows the text, the list is scrolled and
        // the await tries again.
        return StartRunner.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder shown = new StringBuilder();
                StartRunner.describe(list.getChildAt(i), "", shown);
                if (shown.indexOf(text) >= 0) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, 100);   // the broker scrolls down to it
            return null;
        });
    }

    /** Taps the row of a customer's demand; what the match dialog then shows. */
    private static String matches(RecyclerView list, String customer) {
        // row waits and scrolls until the customer's row is attached, and only then is it clicked.
        row(list, customer).performClick();
        String text = StartRunner.await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            StringBuilder seen = new StringBuilder();
            StartRunner.describe(shown.getWindow().getDecorView(), "", seen);
            // The dialog must be showing and contain 发房源. A dismissed earlier dialog still
            // returned by getLatestDialog is not accepted.
            return shown.isShowing() && seen.indexOf("发房源") >= 0 ? seen.toString() : null;
        });
        // Dismissed so that it is no longer showing when the next call's await checks
        // getLatestDialog.
        ShadowDialog.getLatestDialog().dismiss();
        // Removes each run of word characters followed by ": " and every "  [selected]". For
        // example, "a: b  [selected]" becomes "b". By default \w matches only ASCII letters,
        // digits and underscore, so the Chinese text is kept.
        return text.replaceAll("\\w+: |  \\[selected]", "").trim();
    }
}
