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
import com.dortavel.dongdongbroker.housesource.PublishSellSourceActivity;
import com.dortavel.service.housesource.PostHouseSourceService;
import com.dortavel.util.BrokerHelper;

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
 * From the home tab to the listing manager: a certified broker taps the house manager entry, adds two sale sources
 * with the + button (building picked by district and sub-district, a floor plan from the building's library as the
 * cover; a one-letter title is refused) and reads both back in the manager with their building and district.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHouseManagerJobTest {
    private static final String PHONE = "13900004321";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
    }

    @Test
    public void homeEntryOpensTheManagerWhereTwoPublishedSalesShow() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "小林");
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();

        home.findViewById(R.id.imgv_house_manager).performClick();
        HouseSourceManagerActivity manager = Robolectric.buildActivity(HouseSourceManagerActivity.class,
                started(home, HouseSourceManagerActivity.class)).setup().get();
        publish(manager, 0, "阳光花园 南北通透三房", "300");
        publish(manager, 1, "湖滨一里 精装两房", "268");

        RecyclerView list = manager.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rclv_list);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("湖滨一里") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("阳光花园"));
        assertTrue(shown, shown.contains("思明区莲前/"));
        assertTrue(shown, shown.contains("湖里区江头/"));
    }

    /** The + button, the sale form filled as a broker does, and the posting service it starts. */
    static void publish(HouseSourceManagerActivity manager, int district, String title, String price) {
        Application app = RuntimeEnvironment.getApplication();
        idle();
        manager.findViewById(R.id.llyt_add).performClick();
        ActivityController<PublishSellSourceActivity> form = Robolectric.buildActivity(PublishSellSourceActivity.class,
                started(manager, PublishSellSourceActivity.class)).setup();
        PublishSellSourceActivity screen = form.get();

        // the building: district, then sub-district, then the building of it
        click(screen, R.id.llyt_project_name);
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class,
                started(screen, SelectAreaActivity.class)).setup().get();
        ListView big = area.findViewById(R.id.lv_big_area);
        StartRunner.await(() -> big.getAdapter().getCount() == 2 ? true : null);
        big.performItemClick(big.getAdapter().getView(district, null, big), district, district);
        ViewGroup areas = area.findViewById(R.id.llyt_area);
        ListView small = StartRunner.await(() -> areas.getChildCount() > 0 ? (ListView) areas.getChildAt(areas.getChildCount() - 1) : null);
        small.performItemClick(small.getAdapter().getView(0, null, small), 0, 0);
        SelectHouseNameActivity names = Robolectric.buildActivity(SelectHouseNameActivity.class,
                started(area, SelectHouseNameActivity.class)).setup().get();
        ListView buildings = names.findViewById(R.id.lv_select_house);
        // the building under its index letter
        StartRunner.await(() -> buildings.getAdapter().getCount() == 2 ? true : null);
        buildings.performItemClick(buildings.getAdapter().getView(1, null, buildings), 1, 1);

        text(screen, R.id.edt_price, price);
        text(screen, R.id.edt_buildingArea, "89");
        text(screen, R.id.edt_floor, "5");
        text(screen, R.id.edt_total_floor, "18");
        text(screen, R.id.edt_room_num, "1201");
        for (int id : new int[]{R.id.rbtn_two, R.id.rbtn_high_floor, R.id.rbtn_delicacy, R.id.rbtn_south, R.id.chk_metro}) {
            click(screen, id);
        }
        text(screen, R.id.edt_description, "业主诚心出售，南北通透，采光很好，楼下就是地铁站，随时可以看房");

        // a floor plan of the building's library as the picture, and as the cover
        AbsListView pictures = screen.findViewById(R.id.gv_house_pic);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        HouseTypeLibraryActivity plans = Robolectric.buildActivity(HouseTypeLibraryActivity.class,
                started(screen, HouseTypeLibraryActivity.class)).setup().get();
        AbsListView planGrid = plans.findViewById(R.id.gv_house_type_image);
        StartRunner.await(() -> planGrid.getAdapter().getCount() > 0 ? true : null);
        planGrid.performItemClick(planGrid.getAdapter().getView(0, null, planGrid), 0, 0);
        plans.findViewById(R.id.tv_action).performClick();
        form.pause().resume();
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.btn_sel).performClick();

        text(screen, R.id.edt_title, "房");
        click(screen, R.id.llyt_submitSource);
        assertEquals("标题字数为2-30个", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.edt_title, title);
        click(screen, R.id.llyt_submitSource);
        Intent post = StartRunner.await(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            return i == null || PostHouseSourceService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        Robolectric.buildService(PostHouseSourceService.class, post).create().startCommand(0, 1);
        StartRunner.await(() -> StartRunner.server.stored("DongSource", "AddSellSourceV2").stream()
                .anyMatch(s -> title.equals(s.get("Title"))) ? true : null);
    }

    /** The next screen an activity started, of the class it is expected to be. */
    static Intent started(Activity from, Class<?> screen) {
        Intent next = StartRunner.await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i == null || screen.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        return next;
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
