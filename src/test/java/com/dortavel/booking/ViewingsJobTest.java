/*
 * Exercises the broker's viewing-appointment screens against the shared test server. Each test
 * first makes a broker: the phone is marked verified, the broker signs in, the broker info is
 * polled until getIsValid() returns 2, a payment is stored and the static VIP flag is awaited.
 * Bookings and evaluations are then stored as customer posts through customer(). Screens are
 * walked one hop at a time, each activity built with Robolectric from the intent its predecessor
 * started, and lists are compared as text through rows(). changeHouses holds the route from the
 * personal center to the list of houses to offer instead, shared by the two paging tests.
 */
package com.dortavel.booking;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortavel.dongdongbroker.ChangeHouseListActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.MyEvaluationActivity;
import com.dortavel.dongdongbroker.MyLookHouseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SeeHousesActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.util.BrokerHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A VIP broker's viewing appointments, from the personal center: the sale tab lists the customers' two bookings of
 * the broker's sale sources (not the rent one, nor another broker's); taking one on opens that house, for which the
 * broker may offer one of its published houses instead; the evaluations page counts what the customers praised, and a
 * reply the broker gives to one is shown when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewingsJobTest {
    /**
     * Marked verified in the class setup for the first test's sign-in; the other tests store their
     * own phones, each getting a broker of its own on the shared server.
     */
    private static final String PHONE = "13900004324";

    @After
    public void closeManagers() {
        // Runs after every test, passed or failed, so managers opened through
        // HomeHouseManagerJobTest do not outlive it.
        HomeHouseManagerJobTest.closeAll();
    }

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
    }

    /** What a customer posts (a booking, an evaluation), addressed to a broker. */
    private static void customer(String kind, int broker, Object... pairs) {
        // BrokerId goes in first, then the pairs in the order given; pairs must alternate a String
        // key and its value, an odd count failing at pairs[i + 1] and a non-String key at the
        // cast.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("BrokerId", broker);
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        StartRunner.server.store("BookingHouse", kind, fields);
    }

    /** What each row of the list shows, as its adapter binds it. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter bind a fresh row for every
            // position, so rows scrolled off screen are included too, unlike getChildAt.
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", out);
        }
        return out.toString();
    }

    @Test
    public void bookingsOfTheSaleTabOpenTheirHouseAndEvaluationsAreCounted() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        int broker = StartRunner.signIn(PHONE, "小郑").getUserId();
        StartRunner.server.store("Pay", "Paid", Collections.singletonMap("UserId", broker));
        // The two sale bookings (SourceType 1) for this broker are what the sale tab should list;
        // the rent booking and the one addressed to broker + 1 are the two it must leave out.
        customer("AddBooking", broker, "SourceType", 1, "ProjectName", "湖滨一里", "CustomName", "李女士", "Area", "湖里区-江头",
                "Huxing", "2室", "BuildingArea", "72", "Price", 268, "BookingStatus", 1, "BookingStatusText", "待带看",
                "BookingDate", "2026-12-20 10:00:00");
        customer("AddBooking", broker, "SourceType", 1, "ProjectName", "阳光花园", "CustomName", "王先生", "Area", "思明区-莲前",
                "Huxing", "3室", "BuildingArea", "89", "Price", 300, "BookingStatus", 1,
                "BookingStatusText", "待带看", "BookingDate", "2026-12-21 15:00:00");
        customer("AddBooking", broker, "SourceType", 2, "ProjectName", "出租公寓", "CustomName", "赵先生", "BookingStatus", 1);
        customer("AddBooking", broker + 1, "SourceType", 1, "ProjectName", "别家小区", "CustomName", "孙先生", "BookingStatus", 1);
        // Tag counts come from the comma-separated Tags: 准时守约 appears in both evaluations and 专业可靠
        // in one, giving "( 2 )" and "( 1 )" below, while 态度热情, in neither, shows "( 0 )".
        customer("AddEvaluation", broker, "NickName", "李女士", "Star", 5, "Tags", "准时守约,专业可靠", "EvaluateText", "很专业");
        customer("AddEvaluation", broker, "NickName", "王先生", "Star", 4, "Tags", "准时守约", "EvaluateText", "准时");
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);

        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        // A sale house published under the second booking's project name, which the list of houses
        // to offer instead is expected to show.
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 0, "阳光花园 南北通透三房", "300");
        StartRunner.tapShown(home.findViewById(R.id.imgbtn_user_info));
        // Robolectric records a started activity without running it, so each screen is built here
        // from the intent the previous one started.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                HomeHouseManagerJobTest.started(home, PersonalCenterActivity.class)).setup().get();
        // the center learns the broker's VIP state from the server before it lets the broker in
        View lookHouse = center.findViewById(R.id.llyt_lookhouse);
        // The wait ends on the static flag, and settle then runs what is still pending before the
        // row is tapped.
        StartRunner.await(() -> com.dortavel.service.AppContext.IsVip ? true : null);
        StartRunner.settle();
        StartRunner.tapShown(lookHouse);
        MyLookHouseActivity viewings = Robolectric.buildActivity(MyLookHouseActivity.class,
                HomeHouseManagerJobTest.started(center, MyLookHouseActivity.class)).setup().get();

        ListView list = viewings.findViewById(R.id.lv_my_look_hosue);
        // Rows are rebuilt on each poll until the first booking's customer appears; the whole text
        // is then returned for the checks below.
        String shown = StartRunner.await(() -> rows(list).contains("李女士") ? rows(list) : null);
        assertTrue(shown, shown.contains("王先生"));
        assertFalse(shown, shown.contains("赵先生"));
        assertFalse(shown, shown.contains("孙先生"));

        // Every row is scanned and the last one naming the first booking's customer wins; with no
        // match, row stays null and the click below throws.
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View bound = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            StartRunner.describe(bound, "", text);
            row = text.indexOf("李女士") >= 0 ? bound : row;
        }
        row.findViewById(R.id.btn_take_lookhouse).performClick();
        SeeHousesActivity house = Robolectric.buildActivity(SeeHousesActivity.class,
                HomeHouseManagerJobTest.started(viewings, SeeHousesActivity.class)).setup().get();
        StartRunner.awaitShown(house.getWindow().getDecorView(), "湖滨一里");
        // The summary line joins the booking's Area, Huxing and BuildingArea with slashes and a ㎡
        // suffix: 湖里区-江头, 2室 and 72 give 湖里区-江头/2室/72㎡.
        StartRunner.awaitShown(house.getWindow().getDecorView(), "湖里区-江头/2室/72㎡");
        // another of the broker's houses may be offered instead: its published ones
        house.findViewById(R.id.tv_action).performClick();
        ChangeHouseListActivity change = Robolectric.buildActivity(ChangeHouseListActivity.class,
                HomeHouseManagerJobTest.started(house, ChangeHouseListActivity.class)).setup().get();
        ListView mine = change.findViewById(R.id.lv_myspeeddatinghouse);
        shown = StartRunner.await(() -> rows(mine).contains("阳光花园") ? rows(mine) : null);
        assertTrue(shown, shown.contains("思明区"));

        // The viewings screen's action view opens the evaluations page.
        viewings.findViewById(R.id.tv_action).performClick();
        MyEvaluationActivity said = Robolectric.buildActivity(MyEvaluationActivity.class,
                HomeHouseManagerJobTest.started(viewings, MyEvaluationActivity.class)).setup().get();
        shown = StartRunner.awaitShown(said.getWindow().getDecorView(), "准时守约 ( 2 )");
        assertTrue(shown, shown.contains("专业可靠 ( 1 )"));
        assertTrue(shown, shown.contains("态度热情 ( 0 )"));

        // the broker replies to 李女士's evaluation; the page opened again shows the reply
        ListView evaluations = said.findViewById(R.id.lv_evaluations);
        com.dortavel.widget.FaceEditView reply = said.findViewById(R.id.llyt_emoji);
        // The reply box stays hidden until a reply is tapped.
        assertFalse(reply.isShown());
        StartRunner.await(() -> rows(evaluations).contains("很专业") ? true : null);
        // the broker scrolls to 李女士's evaluation
        evaluations.setSelection(evaluations.getAdapter().getCount() - 1);
        // The list was scrolled to its last row because getChildAt covers only rows laid out on
        // screen; each poll searches those attached children for the evaluation.
        View praised = StartRunner.await(() -> {
            for (int i = 0; i < evaluations.getChildCount(); i++) {
                StringBuilder text = new StringBuilder();
                StartRunner.describe(evaluations.getChildAt(i), "", text);
                if (text.indexOf("很专业") >= 0) {
                    return evaluations.getChildAt(i);
                }
            }
            return null;
        });
        StartRunner.tapShown(praised.findViewById(R.id.tv_reply));
        // Lets the main looper run what was posted for the next second, so the reply box is laid
        // out before its positions are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        StartRunner.shownRow(evaluations, "很专业", 0);   // the reply box leaves the evaluations on screen
        // the word box, 表情 and 发送 share one row, the word box taking the width left
        View send = reply.findViewById(R.id.btn_send);
        View box = reply.getEditText();
        // Two vertical spans overlap exactly when each top lies above the other's bottom: a box at
        // 10–50 and a button at 12–48 pass, while a button at 50–90 fails since 50 < 50 is false.
        assertTrue(box.getTop() + "-" + box.getBottom() + " " + send.getTop() + "-" + send.getBottom(), send.getTop() < box.getBottom() && box.getTop() < send.getBottom());
        // The box must be wider than both the send and face buttons; the message shows the two
        // widths when it is not.
        assertTrue(box.getWidth() + " <= " + send.getWidth(), box.getWidth() > send.getWidth() && box.getWidth() > reply.findViewById(R.id.btn_face).getWidth());
        reply.getEditText().setText("谢谢您的认可");
        StartRunner.tapShown(reply.findViewById(R.id.btn_send));
        // Waits for the success toast, so the reply was acknowledged before the page is left.
        StartRunner.await(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        viewings.findViewById(R.id.tv_action).performClick();
        // A new evaluations page is built rather than reusing the first, so its list is loaded
        // anew and the reply line, prefixed with the customer's nickname, comes from the server.
        MyEvaluationActivity again = Robolectric.buildActivity(MyEvaluationActivity.class,
                HomeHouseManagerJobTest.started(viewings, MyEvaluationActivity.class)).setup().get();
        ListView replied = again.findViewById(R.id.lv_evaluations);
        StartRunner.await(() -> rows(replied).contains("回复李女士: 谢谢您的认可") ? true : null);
    }

    /** A VIP broker with that many published sale houses takes on a customer's booking and taps 更换房源: the houses to offer instead. */
    private static ChangeHouseListActivity changeHouses(String phone, int houses) {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        // Each caller passes its own phone, so the houses stored below belong to a broker no other
        // test uses.
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", phone));
        int broker = StartRunner.signIn(phone, "小林").getUserId();
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        StartRunner.server.store("Pay", "Paid", Collections.singletonMap("UserId", broker));
        // Signed in again after the payment is stored, before waiting on the VIP flag.
        StartRunner.logIn(phone);
        StartRunner.await(() -> com.dortavel.service.AppContext.IsVip ? true : null);
        customer("AddBooking", broker, "SourceType", 1, "ProjectName", "海沧新城", "CustomName", "陈女士", "BookingStatus", 1);
        for (int i = 1; i <= houses; i++) {
            // Names are zero-padded to two digits, 楼盘01 to 楼盘21 for 21 houses, so a check for 楼盘02
            // cannot match inside 楼盘21 as 楼盘2 would.
            StartRunner.server.store("DongSource", "AddSellSourceV2", new LinkedHashMap<>(Map.of("UserId", broker, "AddType", 0,
                    "ProjectName", String.format("楼盘%02d", i), "UnitType", "2室1厅", "BuildingArea", "89", "Price", "300")));
        }
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        StartRunner.tapShown(home.findViewById(R.id.imgbtn_user_info));
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                HomeHouseManagerJobTest.started(home, PersonalCenterActivity.class)).setup().get();
        StartRunner.settle();
        StartRunner.tapShown(center.findViewById(R.id.llyt_lookhouse));
        MyLookHouseActivity viewings = Robolectric.buildActivity(MyLookHouseActivity.class,
                HomeHouseManagerJobTest.started(center, MyLookHouseActivity.class)).setup().get();
        ListView list = viewings.findViewById(R.id.lv_my_look_hosue);
        StartRunner.await(() -> rows(list).contains("陈女士") ? true : null);
        // Every bound row with a take-on button gets it clicked; rows without one are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View take = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_take_lookhouse);
            if (take != null) {
                take.performClick();
            }
        }
        SeeHousesActivity house = Robolectric.buildActivity(SeeHousesActivity.class,
                HomeHouseManagerJobTest.started(viewings, SeeHousesActivity.class)).setup().get();
        // The house page's action view opens the list of houses to offer instead.
        house.findViewById(R.id.tv_action).performClick();
        return Robolectric.buildActivity(ChangeHouseListActivity.class,
                HomeHouseManagerJobTest.started(house, ChangeHouseListActivity.class)).setup().get();
    }

    @Test
    public void theKnockHousesPulledDownWhileTheServerIsBusyStopRefreshing() {
        // One published house, so the first load shows 楼盘01.
        ChangeHouseListActivity change = changeHouses("13900004327", 1);
        StartRunner.awaitShown(change.findViewById(R.id.lv_myspeeddatinghouse), "楼盘01");
        // the knock page's first load finds the server busy, and so does the pull that tries again
        StartRunner.server.busyOnce("HouseSource/GetBrokerSourceList");
        StartRunner.tapShown(change.findViewById(R.id.rlyt_knock_house));
        StartRunner.await(() -> StartRunner.server.stillBusy("HouseSource/GetBrokerSourceList") ? null : true);
        StartRunner.server.busyOnce("HouseSource/GetBrokerSourceList");
        ListView knock = change.findViewById(R.id.lv_myknockhouse);
        MessagesJobTest.pull(knock);
        // The header content's parent is the part whose height grows during a pull, so a positive
        // height means a refresh is showing.
        View header = (View) knock.findViewById(R.id.pulltorefresh_header_content).getParent();
        assertTrue(header.getHeight() > 0);
        View screen = change.getWindow().getDecorView();
        // Drawing into a bitmap the size of the decor view on every poll means the header's height
        // is checked as the screen is actually drawn, not only as laid out.
        android.graphics.Canvas drawn = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(),
                screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // the screen as drawn: the header folds away once the refresh ends
        StartRunner.await(() -> {
            screen.draw(drawn);
            return header.getHeight() == 0 ? true : null;
        });
    }

    @Test
    public void aPageOfHousesToOfferTheServerWasTooBusyForComesOnTheNextTry() {
        ChangeHouseListActivity change = changeHouses("13900004328", 21);
        ListView list = change.findViewById(R.id.lv_myspeeddatinghouse);
        // With 21 houses, the first page holds 楼盘02 but not 楼盘01, which is left for the next page.
        StartRunner.await(() -> rows(list).contains("楼盘02") ? true : null);
        assertFalse(rows(list).contains("楼盘01"));
        // scrolled to the end, the next page is asked for while the server is too busy; the next try brings it
        StartRunner.server.busyOnce("HouseSource/GetBrokerSourceList");
        String shown = StartRunner.await(() -> {
            // Repeated on each poll because the first load-more request meets the busy server;
            // scrolling to the last row and reporting the idle scroll state asks for the next page
            // again.
            list.setSelection(list.getAdapter().getCount() - 1);
            ((com.dortavel.widget.PullToRefreshListView) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return rows(list).contains("楼盘01") ? rows(list) : null;
        });
        // 楼盘21 from the first page is still listed, so the new page is added to the list rather
        // than replacing it.
        assertTrue(shown, shown.contains("楼盘21"));
    }

    @Test
    public void viewingTimeConfirmedUntouchedIsTheOneThePickerShows() {
        // booked for 06:30, before the picker's first hour: 确定 with the wheels untouched takes the 07 they show
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", "13900004325"));
        int broker = StartRunner.signIn("13900004325", "小林").getUserId();
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        StartRunner.server.store("Pay", "Paid", Collections.singletonMap("UserId", broker));
        StartRunner.logIn("13900004325");   // signed in again once paid, the details it fetches carry the membership
        StartRunner.await(() -> com.dortavel.service.AppContext.IsVip ? true : null);
        customer("AddBooking", broker, "SourceType", 1, "ProjectName", "海沧新城", "CustomName", "陈女士", "Area", "海沧区-新阳",
                "Huxing", "2室", "BuildingArea", "80", "Price", 230, "BookingStatus", 1, "BookingStatusText", "待带看",
                "BookingDate", "2026-12-20 06:30:00");
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        StartRunner.tapShown(home.findViewById(R.id.imgbtn_user_info));
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                HomeHouseManagerJobTest.started(home, PersonalCenterActivity.class)).setup().get();
        StartRunner.await(() -> com.dortavel.service.AppContext.IsVip ? true : null);
        StartRunner.settle();
        StartRunner.tapShown(center.findViewById(R.id.llyt_lookhouse));
        MyLookHouseActivity viewings = Robolectric.buildActivity(MyLookHouseActivity.class,
                HomeHouseManagerJobTest.started(center, MyLookHouseActivity.class)).setup().get();
        ListView list = viewings.findViewById(R.id.lv_my_look_hosue);
        StartRunner.await(() -> rows(list).contains("陈女士") ? true : null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View bound = list.getAdapter().getView(i, null, list);
            if (bound.findViewById(R.id.btn_take_lookhouse) != null) {
                bound.findViewById(R.id.btn_take_lookhouse).performClick();
            }
        }
        SeeHousesActivity house = Robolectric.buildActivity(SeeHousesActivity.class,
                HomeHouseManagerJobTest.started(viewings, SeeHousesActivity.class)).setup().get();
        // Before any change, the page shows the booked time as 06时30分.
        StartRunner.awaitShown(house.findViewById(R.id.tv_see_houses_time), "06时30分");
        StartRunner.tapShown(house.findViewById(R.id.llyt_see_houses_time));
        // Confirms the dialog without turning either wheel.
        StartRunner.tapShown(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        StartRunner.awaitShown(house.findViewById(R.id.tv_see_houses_time), "07时30分");
    }
}
