/*
 * Seeds the server with complaints about the signed-in broker and about another broker id. It then
 * goes from the home screen through the personal center to ComplaintManagementActivity and reads
 * each tab's rows through the list adapter. The broker must be verified first: a VerifyPassed
 * record for PHONE is stored before sign-in, and the test waits for BrokerHelper to report IsValid
 * 2 before opening home. Each activity a tap starts is built by hand from the intent that
 * HomeHouseManagerJobTest.started returns for that class.
 */
package com.dortavel.customer;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dortavel.dongdongbroker.ComplaintManagementActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.util.BrokerHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Complaints about a broker, from the personal center: each tab lists the customers' complaints of its type about
 * this broker (not another broker's), with what they were about and how the back office judged them.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsJobTest {
    /**
     * This phone ties the VerifyPassed record stored in server() to the broker the test signs in.
     */
    private static final String PHONE = "13900004325";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Stored before any sign-in, so the account is already verified when the test signs in
        // with PHONE.
        StartRunner.server.store("User", "VerifyPassed", Collections.singletonMap("Phone", PHONE));
    }

    /** A customer's complaint about a broker, as the back office left it. */
    private static void complaint(int broker, int type, String project, int reasons, String status, String details) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("BrokerId", broker);
        fields.put("ComplainType", type);
        fields.put("ProjectName", project);
        // Area, unit type and price are the same for every complaint, so the row summary
        // 阳光花园/89㎡/3室2厅 can be asserted exactly.
        fields.put("BuildingArea", "89㎡");
        fields.put("UnitType", "3室2厅");
        fields.put("Price", "300");
        fields.put("PriceUnit", "万");
        // Type is a set of reason bits. Passing 2 | 8 sets two reasons at once, and the list is
        // expected to show them as two bullets side by side.
        fields.put("Type", reasons);
        fields.put("ComStatusCode", 1);
        fields.put("ComStatus", status);
        // Details is shown with a 补充: prefix. An empty string is passed for the complaints that
        // have nothing to add.
        fields.put("Details", details);
        StartRunner.server.store("User", "AddComplain", fields);
    }

    /** What each row of a tab's list shows, as its adapter binds it. */
    private static String rows(Fragment tab) {
        // Rows are taken from the adapter, not from the ListView's children, so every row is read
        // whether or not it fits on screen.
        ListView list = tab.getView().findViewById(R.id.lv_complaint_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter bind a fresh row each time. describe appends
            // that row's text to out, so rows are concatenated in adapter order.
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", out);
        }
        return out.toString();
    }

    @Test
    public void eachTabListsThisBrokersComplaintsOfItsType() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        // The broker's own id. The complaint stored below for broker + 1 belongs to someone else
        // and must not appear.
        int broker = StartRunner.signIn(PHONE, "小钱").getUserId();
        complaint(broker, 0, "阳光花园", 1, "核实中", "房子已经卖了");
        complaint(broker, 0, "湖滨一里", 2 | 8, "核实中", "");
        // Type 1 belongs to the second tab, so 出租公寓 stays off the first tab.
        complaint(broker, 1, "出租公寓", 4, "核实中", "");
        complaint(broker + 1, 0, "别家小区", 1, "核实中", "");
        // Waits for the verification to reach BrokerHelper before the home screen is opened.
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);

        HomeActivity home = StartRunner.openHome(new Intent(app, HomeActivity.class)).get();
        StartRunner.tapShown(home.findViewById(R.id.imgbtn_user_info));
        // Built from the intent the home screen started for this class, so the activity gets
        // whatever extras the tap put in.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                HomeHouseManagerJobTest.started(home, PersonalCenterActivity.class)).setup().get();
        // Lets the personal center finish its loading before its complaints entry is tapped.
        StartRunner.settle();
        StartRunner.tapShown(center.findViewById(R.id.llt_tousu));
        ComplaintManagementActivity screen = Robolectric.buildActivity(ComplaintManagementActivity.class,
                HomeHouseManagerJobTest.started(center, ComplaintManagementActivity.class)).setup().get();

        // Fragment 0 is the first tab, the one for type 0.
        Fragment first = screen.getSupportFragmentManager().getFragments().get(0);
        // Waits until the second type-0 complaint shows, then asserts against that same snapshot
        // of the rows.
        String shown = StartRunner.await(() -> rows(first).contains("湖滨一里") ? rows(first) : null);
        assertTrue(shown, shown.contains("阳光花园/89㎡/3室2厅"));
        assertTrue(shown, shown.contains("● 信息虚假"));
        assertTrue(shown, shown.contains("● 信息有误● 服务态度不好"));
        assertTrue(shown, shown.contains("补充:房子已经卖了"));
        assertTrue(shown, shown.contains("核实中"));
        assertFalse(shown, shown.contains("出租公寓"));
        // 别家小区 is type 0 but was filed against broker + 1.
        assertFalse(shown, shown.contains("别家小区"));

        // tv_right switches to the second tab, whose fragment is index 1.
        screen.findViewById(R.id.tv_right).performClick();
        Fragment second = screen.getSupportFragmentManager().getFragments().get(1);
        shown = StartRunner.await(() -> rows(second).contains("出租公寓") ? rows(second) : null);
        assertFalse(shown, shown.contains("阳光花园"));
    }
}
