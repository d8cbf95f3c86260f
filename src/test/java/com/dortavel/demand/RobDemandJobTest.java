/*
 * Runs the rob-a-demand flow against the server that StartRunner starts. Class setup stores a
 * verified phone and two demands in different projects. The test signs that phone in, stores a
 * payment for it, publishes a house in the first demand's project, then works through the demand
 * list, the send dialog and the history screen. The steps must run in this order because each
 * screen reads what the step before left on the server. After each test the house-manager screens
 * opened through HomeHouseManagerJobTest are closed.
 */
package com.dortavel.demand;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dortavel.dongdongbroker.DemandHistoryActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.HouseRequirementActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.fragment.RobguestHistoryFragment;
import com.dortavel.util.BrokerHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robbing a customer's demand: a VIP broker with a house in the customer's building taps 抢 on the demand, is told
 * how many robs are left today, writes the customer a word (an empty one is refused) and sends it; 我的需求's rob
 * history then lists the customer with the word and the broker's matching house.
 */
@RunWith(RobolectricTestRunner.class)
public class RobDemandJobTest {
    private static final String PHONE = "13900004334";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
        // Two demands share every field except customer, district and project. Only the first
        // names the project of the house the broker later publishes, so the last assertions can
        // tell the matched demand from the unmatched one.
        for (String[] d : new String[][]{{"王先生", "思明区", "阳光花园"}, {"李女士", "湖里区", "湖滨一里"}}) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("DemandType", 1);
            fields.put("UserName", d[0]);
            fields.put("District", d[1]);
            fields.put("Subdistrict", "");
            fields.put("ProjectName", d[2]);
            fields.put("UnitType", "3室");
            fields.put("Price", "300万");
            fields.put("IsShow", 2);
            StartRunner.server.store("Demand", "AddDemand", fields);
        }
    }

    @After
    public void closeManagers() {
        // Runs after every test, even a failing one, so house-manager screens left open by one
        // test do not carry over into the next.
        HomeHouseManagerJobTest.closeAll();
    }


    @Test
    public void vipBrokerRobsADemandWithAWordAndItsHistoryListsIt() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        int broker = StartRunner.signIn(PHONE, "小秦").getUserId();
        // The payment is stored for the id that sign-in returned; the next line's condition
        // returns null until BrokerHelper reports getIsValid() as 2 and true after that, so the
        // flow does not go on before the broker's status has changed.
        StartRunner.server.store("Pay", "Paid", Collections.singletonMap("UserId", broker));
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);
        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        HomeHouseManagerJobTest.publish(HomeHouseManagerJobTest.openManager(home, R.id.imgv_house_manager), 0, "阳光花园 南北通透三房", "300");

        HouseRequirementActivity screen = Robolectric.setupActivity(HouseRequirementActivity.class);
        RecyclerView list = screen.findViewById(R.id.rclv_content);
        CustomerDemandJobTest.row(list, "王先生").findViewById(R.id.imgv_qiang).performClick();
        // The dialog is taken only once it is showing and holds tv_qiang_num, so an earlier dialog
        // that is still the latest one is not mistaken for the send dialog.
        Dialog send = StartRunner.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_qiang_num) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals("5", ((android.widget.TextView) send.findViewById(R.id.tv_qiang_num)).getText().toString());
        EditText word = send.findViewById(R.id.et_content);
        word.setText("");
        // Idling the main looper lets any work queued by the text change run before the send tap.
        shadowOf(Looper.getMainLooper()).idle();
        StartRunner.tapShown(send.findViewById(R.id.tv_put_message));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        word.setText("您好，阳光花园正好有一套三房");
        shadowOf(Looper.getMainLooper()).idle();
        StartRunner.tapShown(send.findViewById(R.id.tv_put_message));
        StartRunner.await(() -> "抢客成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(send.isShowing());

        screen.findViewById(R.id.tv_action).performClick();
        // The history screen is built from the intent that tv_action started on the demand screen,
        // so it opens as the app asked it to.
        DemandHistoryActivity history = Robolectric.buildActivity(DemandHistoryActivity.class,
                HomeHouseManagerJobTest.started(screen, DemandHistoryActivity.class)).setup().get();
        Fragment robbed = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RobguestHistoryFragment).findFirst().get();
        RecyclerView served = robbed.getView().findViewById(R.id.lv_list);
        // Rows are read again until the published house title appears, and that final text is what
        // the assertions below search.
        String shown = StartRunner.await(() -> StartRunner.rows(served).contains("阳光花园 南北通透三房") ? StartRunner.rows(served) : null);
        android.view.View strip = history.findViewById(R.id.tab_as_top);   // the titles show above the pages
        // The strip must have a height, and its parent's bottom edge must sit at or above the top
        // of the pager.
        assertTrue(strip.getHeight() > 0 && ((android.view.View) strip.getParent()).getBottom() <= history.findViewById(R.id.vp_list).getTop());
        assertTrue(shown, shown.contains("王先生"));
        assertTrue(shown, shown.contains("您好，阳光花园正好有一套三房"));
        assertTrue(shown, shown.contains("阳光花园/二房/南/"));
        // The second demand's customer must be missing, because the broker has no house in that
        // project.
        assertFalse(shown, shown.contains("李女士"));
    }
}
