package com.dortavel.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SelectAreaActivity;
import com.dortavel.dongdongbroker.SelectHouseNameActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.HouseSourceManagerActivity;
import com.dortavel.dongdongbroker.housesource.HouseTypeLibraryActivity;
import com.dortavel.dongdongbroker.housesource.PublishRentSourceActivity;
import com.dortavel.dongdongbroker.housesource.PublishSellSourceActivity;
import com.dortavel.service.housesource.PostHouseSourceService;
import com.dortavel.util.BrokerHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the home tab to the listing manager: the tab shows the back office's ads and the count of customers' demands
 * the broker has not answered, and its 抢客 icon animates and is logged when tapped; a certified broker taps the
 * house manager entry, adds two sale sources with the + button (building picked by district and sub-district, a
 * floor plan from the building's library as the cover; a one-letter title is refused) and reads both back in the
 * manager with their building and district, under a header that tells how many more it may publish.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHouseManagerJobTest {
    private static final String PHONE = "13900004321", VIP_PHONE = "13900004322", RULE_PHONE = "13900004326";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", VIP_PHONE));
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", RULE_PHONE));
        for (String customer : new String[]{"陈先生", "刘女士"}) {
            java.util.Map<String, Object> demand = new java.util.LinkedHashMap<>();
            demand.put("DemandType", 1);
            demand.put("UserName", customer);
            demand.put("ProjectName", "阳光花园");
            StartRunner.server.store("Demand", "AddDemand", demand);
        }
    }

    @Test
    public void homeEntryOpensTheManagerWhereTwoPublishedSalesShow() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "小林");
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        // the home tab: the back office's two ads in the banner, the customers' demands not yet answered
        com.youth.banner.Banner ads = home.findViewById(R.id.banner_adv);
        StartRunner.await(() -> ads.getImages() != null && ads.getImages().size() == 2 ? true : null);
        android.widget.TextView demands = home.findViewById(R.id.tv_robguest_demand);
        StartRunner.await(() -> demands.getVisibility() == View.VISIBLE ? true : null);
        assertTrue(demands.getText().toString(), Integer.parseInt(demands.getText().toString()) >= 2);
        // 抢客: its icon plays the animation and the tap is logged (OperateLog 43)
        StartRunner.tapShown(home.findViewById(R.id.imgv_robguest));
        assertTrue(((android.graphics.drawable.AnimationDrawable) home.findViewById(R.id.imgv_robguest).getBackground()).isRunning());
        StartRunner.await(() -> StartRunner.server.stored("OperateLog", "InsertOperateLog").stream()
                .anyMatch(log -> "43".equals(String.valueOf(log.get("OperateType")))) ? true : null);

        HouseSourceManagerActivity manager = openManager(home, R.id.imgv_house_manager);
        publish(manager, 0, "阳光花园 南北通透三房", "300");
        publish(manager, 1, "湖滨一里 精装两房", "268");

        RecyclerView list = manager.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rclv_list);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("湖滨一里") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("阳光花园"));
        assertTrue(shown, shown.contains("思明区莲前/"));
        assertTrue(shown, shown.contains("湖里区江头/"));
        // the header tells how many more the broker may publish: the back office's 10 less the 2 published
        android.widget.TextView allowed = manager.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_allowcount);
        StartRunner.await(() -> allowed.getText().toString().startsWith("可发房源8条") ? true : null);

        // 阳光花园 sold with 已售 leaves the published list, and the broker may publish one more again
        sell(manager, "阳光花园", R.id.bt_num2, R.id.bt_num9, R.id.bt_zero);
        shown = StartRunner.await(() -> StartRunner.rows(list).contains("阳光花园") ? null : StartRunner.rows(list));
        assertTrue(shown, shown.contains("湖滨一里"));
        StartRunner.await(() -> allowed.getText().toString().startsWith("可发房源9条") ? true : null);
    }

    /** 已售 on the sale row that shows the title, the price typed on the pad: below 10万 it is refused, then sent. */
    public static void sell(HouseSourceManagerActivity manager, String title, int... price) {
        RecyclerView list = manager.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rclv_list);
        StartRunner.await(() -> StartRunner.rows(list).contains(title) ? true : null);
        StartRunner.row(list, title).findViewById(R.id.tv_hassell).performClick();
        android.app.Dialog pad = ShadowDialog.getLatestDialog();
        while (((EditText) pad.findViewById(R.id.edt_price)).length() > 0) {
            pad.findViewById(R.id.bt_clear).performClick();
        }
        pad.findViewById(R.id.bt_num5).performClick();
        pad.findViewById(R.id.bt_sure).performClick();
        assertEquals("价格不能小于10万!", ShadowToast.getTextOfLatestToast());
        pad.findViewById(R.id.bt_clear).performClick();
        for (int key : price) {
            pad.findViewById(key).performClick();
        }
        pad.findViewById(R.id.bt_sure).performClick();
        StartRunner.await(() -> "出售房源成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    /**
     * A VIP broker's rent listing: its row opens the source's page, a refresh booked for tomorrow shows on the row with its
     * time and is cancelled again, and deleting the source takes its row away.
     */
    @Test
    public void aListingOpensItsPageTakesABookedRefreshAndIsDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        int broker = StartRunner.signIn(VIP_PHONE, "小周").getUserId();
        StartRunner.server.store("Pay", "Paid", Collections.singletonMap("UserId", broker));
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        HouseSourceManagerActivity manager = openManager(home, R.id.tv_house_manager);
        StartRunner.tapShown(manager.findViewById(R.id.bt_right));
        publishRent(manager);
        RecyclerView list = manager.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rclv_list);
        StartRunner.await(() -> StartRunner.rows(list).contains("湖滨一里") ? true : null);

        // the row's click holds its texts, so a tap on them opens the source's page
        StartRunner.awaitShown(StartRunner.row(list, "").findViewById(R.id.llyt_root), "湖滨一里");
        StartRunner.row(list, "").findViewById(R.id.llyt_root).performClick();
        Intent page = started(manager, com.dortavel.dongdongbroker.BrowserActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("DongSource/Page/"));

        StartRunner.awaitShown(StartRunner.row(list, "").findViewById(R.id.tv_order_refresh), "预约刷新");
        // a listing with no refresh booked shows only its own actions: none of a booked refresh's, nor a failed upload's
        String idle = StartRunner.rows(list);
        assertTrue(idle, !idle.contains("查看预约") && !idle.contains("撤销刷新") && !idle.contains("重试")
                && idle.indexOf("删除") == idle.lastIndexOf("删除"));
        StartRunner.row(list, "").findViewById(R.id.tv_order_refresh).performClick();
        com.dortavel.dongdongbroker.housesource.BookingRefreshActivity booking = Robolectric.buildActivity(
                com.dortavel.dongdongbroker.housesource.BookingRefreshActivity.class,
                started(manager, com.dortavel.dongdongbroker.housesource.BookingRefreshActivity.class)).setup().get();
        StartRunner.tapShown(booking.findViewById(R.id.rllt_select_day));
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_day);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        ((com.dortavel.widget.wheelview.WheelView) booking.findViewById(R.id.wv_hour)).setCurrentItem(8);     // 09
        ((com.dortavel.widget.wheelview.WheelView) booking.findViewById(R.id.wv_min)).setCurrentItem(6);      // 30
        StartRunner.tapShown(booking.findViewById(R.id.but_add_time));
        booking.findViewById(R.id.tv_action).performClick();
        View booked = StartRunner.await(() -> StartRunner.row(list, "").findViewById(R.id.llyt_refresh).getVisibility() == View.VISIBLE ? StartRunner.row(list, "") : null);
        StartRunner.awaitShown(booked.findViewById(R.id.tv_check_refresh), "查看预约");
        StartRunner.awaitShown(booked.findViewById(R.id.tv_cancle_refresh), "撤销刷新");
        String bookedShows = StartRunner.rows(list);
        assertTrue(bookedShows, !bookedShows.contains("预约刷新") && !bookedShows.contains("重试"));
        booked.findViewById(R.id.tv_check_refresh).performClick();
        android.app.Dialog detail = StartRunner.await(() -> ShadowDialog.getLatestDialog() instanceof
                com.dortavel.widget.dialog2.BookingRefreshDialog ? ShadowDialog.getLatestDialog() : null);
        StartRunner.awaitShown(detail.getWindow().getDecorView(), "09:30");

        StartRunner.row(list, "").findViewById(R.id.tv_cancle_refresh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StartRunner.await(() -> StartRunner.row(list, "").findViewById(R.id.tv_order_refresh).getVisibility() == View.VISIBLE ? true : null);

        StartRunner.row(list, "").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StartRunner.await(() -> StartRunner.rows(list).contains("湖滨一里") ? null : true);
        assertTrue(StartRunner.server.stored("DongSource", "AddRentSourceV2").stream().noneMatch(s -> broker == (int) s.get("UserId")));
    }

    /** A title the broker already published is published again only once the broker confirms it. */
    @Test
    public void aTitleAlreadyPublishedIsPublishedAgainOnlyWhenConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        int broker = StartRunner.signIn(RULE_PHONE, "小冯").getUserId();
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        HouseSourceManagerActivity manager = openManager(home, R.id.imgv_house_manager);
        publish(manager, 0, "阳光花园 满五唯一", "300");

        ActivityController<PublishSellSourceActivity> form = fillSale(manager, 0, "305");
        PublishSellSourceActivity again = form.get();
        text(again, R.id.edt_title, "阳光花园 满五唯一");
        StartRunner.tapShown(again.findViewById(R.id.llyt_submitSource));
        android.app.Dialog ask = StartRunner.await(() -> ShadowDialog.getLatestDialog() instanceof com.dortavel.widget.CommonDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        StartRunner.awaitShown(ask.getWindow().getDecorView(), "您已发布过标题相同的房源，确定继续发布吗？");
        ask.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(1, StartRunner.server.stored("DongSource", "AddSellSourceV2").stream()
                .filter(s -> broker == (int) s.get("UserId")).count());

        StartRunner.tapShown(again.findViewById(R.id.llyt_submitSource));
        StartRunner.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        post("AddSellSourceV2", "阳光花园 满五唯一");
        StartRunner.await(() -> StartRunner.server.stored("DongSource", "AddSellSourceV2").stream()
                .filter(s -> broker == (int) s.get("UserId")).count() == 2 ? true : null);
        form.pause().stop().destroy();
    }

    private static final java.util.List<ActivityController<?>> managers = new java.util.ArrayList<>();

    /** The home tab's house manager entry (its icon or its text) and the manager it opens. */
    public static HouseSourceManagerActivity openManager(HomeActivity home, int entry) {
        StartRunner.tapShown(home.findViewById(entry));
        ActivityController<HouseSourceManagerActivity> manager = Robolectric.buildActivity(HouseSourceManagerActivity.class,
                started(home, HouseSourceManagerActivity.class)).setup();
        managers.add(manager);
        return manager.get();
    }

    /** The managers a test opened go as Android lets them go: their pages stop listening for published sources. */
    @After
    public void closeManagers() {
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<?> manager : managers) {
            manager.pause().stop().destroy();
        }
        managers.clear();
    }

    /** The + button, the sale form filled as a broker does, and the posting service it starts. */
    public static void publish(HouseSourceManagerActivity manager, int district, String title, String price) {
        ActivityController<PublishSellSourceActivity> form = fillSale(manager, district, price);
        PublishSellSourceActivity screen = form.get();
        text(screen, R.id.edt_title, "房");
        StartRunner.tapShown(screen.findViewById(R.id.llyt_submitSource));
        assertEquals("标题字数为2-30个", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.edt_title, title);
        StartRunner.tapShown(screen.findViewById(R.id.llyt_submitSource));
        post("AddSellSourceV2", title);
        form.pause().stop().destroy();   // the finished form goes as Android lets it go
    }

    /** The + button and the sale form filled but for its title. */
    static ActivityController<PublishSellSourceActivity> fillSale(HouseSourceManagerActivity manager, int district, String price) {
        butterknifeTakesClicks();
        idle();
        StartRunner.tapShown(manager.findViewById(R.id.llyt_add));
        ActivityController<PublishSellSourceActivity> form = Robolectric.buildActivity(PublishSellSourceActivity.class,
                started(manager, PublishSellSourceActivity.class)).setup();
        PublishSellSourceActivity screen = form.get();

        pickBuilding(screen, R.id.llyt_project_name, district);
        text(screen, R.id.edt_price, price);
        text(screen, R.id.edt_buildingArea, "89");
        text(screen, R.id.edt_floor, "5");
        text(screen, R.id.edt_total_floor, "18");
        text(screen, R.id.edt_room_num, "1201");
        for (int id : new int[]{R.id.rbtn_two, R.id.rbtn_high_floor, R.id.rbtn_delicacy, R.id.rbtn_south, R.id.chk_metro}) {
            click(screen, id);
        }
        text(screen, R.id.edt_description, "业主诚心出售，南北通透，采光很好，楼下就是地铁站，随时可以看房");

        pickPlan(form, R.id.gv_house_pic);
        return form;
    }

    /** The + button on the rent page, the rent form filled as a broker does, and the posting service. */
    public static void publishRent(HouseSourceManagerActivity manager) {
        butterknifeTakesClicks();
        idle();
        StartRunner.tapShown(manager.findViewById(R.id.llyt_add));
        ActivityController<PublishRentSourceActivity> form = Robolectric.buildActivity(PublishRentSourceActivity.class,
                started(manager, PublishRentSourceActivity.class)).setup();
        PublishRentSourceActivity screen = form.get();
        pickBuilding(screen, R.id.lyt_house_name, 1);
        text(screen, R.id.et_house_price, "3500");
        StartRunner.tapShown(screen.findViewById(R.id.lyt_house_area));
        text(screen, R.id.et_house_area, "89");
        text(screen, R.id.et_house_floor, "5");
        text(screen, R.id.et_house_all_floor, "18");
        for (int id : new int[]{R.id.rb_cash_by_one, R.id.rb_house_two, R.id.rb_single_rent, R.id.rb_with_elevator,
                R.id.rb_perfect_fitment, R.id.rb_direction_south, R.id.cb_bed, R.id.cb_near_subway, R.id.rb_real_picture}) {
            click(screen, id);
        }
        text(screen, R.id.et_house_title, "湖滨一里 精装两房");
        StartRunner.tapShown(screen.findViewById(R.id.lyt_house_describe));
        text(screen, R.id.et_house_describe, "南北通透，拎包入住，近地铁站，周边配套齐全，随时看房");
        pickPlan(form, R.id.gv_images);
        StartRunner.tapShown(screen.findViewById(R.id.lyt_submit));
        post("AddRentSourceV2", "湖滨一里 精装两房");
        form.pause().stop().destroy();
    }

    /** The building picker: district, then sub-district, then the building of it (under its index letter). */
    static void pickBuilding(Activity screen, int button, int district) {
        StartRunner.tapShown(screen.findViewById(button));
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class,
                started(screen, SelectAreaActivity.class)).setup().get();
        ListView big = area.findViewById(R.id.lv_big_area);
        StartRunner.await(() -> big.getAdapter().getCount() == 2 ? true : null);
        big.performItemClick(big.getAdapter().getView(district, null, big), district, district);
        ViewGroup areas = area.findViewById(R.id.llyt_area);
        // the sub-districts' list, added beside the districts' once they came
        ListView small = StartRunner.await(() -> areas.getChildAt(areas.getChildCount() - 1) != big
                ? (ListView) areas.getChildAt(areas.getChildCount() - 1) : null);
        small.performItemClick(small.getAdapter().getView(0, null, small), 0, 0);
        SelectHouseNameActivity names = Robolectric.buildActivity(SelectHouseNameActivity.class,
                started(area, SelectHouseNameActivity.class)).setup().get();
        ListView buildings = names.findViewById(R.id.lv_select_house);
        StartRunner.await(() -> buildings.getAdapter().getCount() == 2 ? true : null);
        buildings.performItemClick(buildings.getAdapter().getView(1, null, buildings), 1, 1);
    }

    /** A floor plan of the building's library (the add tile, then 户型库) as the form's picture and cover. */
    static void pickPlan(ActivityController<? extends Activity> form, int grid) {
        AbsListView pictures = form.get().findViewById(grid);
        int add = pictures.getAdapter().getCount() - 1;
        pictures.performItemClick(pictures.getAdapter().getView(add, null, pictures), add, add);
        ListView choices = StartRunner.await(() -> {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.lv_select_more) != null) {
                    return (ListView) shown.findViewById(R.id.lv_select_more);
                }
            }
            return null;
        });
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        HouseTypeLibraryActivity plans = Robolectric.buildActivity(HouseTypeLibraryActivity.class,
                started(form.get(), HouseTypeLibraryActivity.class)).setup().get();
        AbsListView planGrid = plans.findViewById(R.id.gv_house_type_image);
        StartRunner.await(() -> planGrid.getAdapter().getCount() > 0 ? true : null);
        planGrid.performItemClick(planGrid.getAdapter().getView(0, null, planGrid), 0, 0);
        plans.findViewById(R.id.tv_action).performClick();
        form.pause().resume();
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.btn_sel).performClick();
    }

    /** Runs the posting service the form started, until the server keeps the source. */
    static void post(String kind, String title) {
        Application app = RuntimeEnvironment.getApplication();
        Intent post = StartRunner.await(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            return i == null || PostHouseSourceService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        Robolectric.buildService(PostHouseSourceService.class, post).create().startCommand(0, 1);
        StartRunner.await(() -> StartRunner.server.stored("DongSource", kind).stream()
                .anyMatch(s -> title.equals(s.get("Title"))) ? true : null);
    }

    /** The next screen an activity started, of the class it is expected to be. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = StartRunner.await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i == null || screen.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        return next;
    }

    /**
     * Butterknife takes a click, then ignores clicks until the main looper runs the re-enabling it posted; a click
     * an earlier test left so leaves them ignored in this test's new looper: they are taken again.
     */
    public static void butterknifeTakesClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(Activity screen, int id) {
        idle();   // butterknife takes the next click once the main looper has run
        screen.findViewById(id).performClick();
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
