package com.dortavel.demand;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.dongdongbroker.HouseRequirementActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.widget.VipTipDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The customers' house demands: HouseRequirementActivity lists the buying demands the server keeps (not the
 * renting ones); taking one on is for VIP brokers, so a broker without VIP gets the VIP tip and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDemandJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("Demand", "AddDemand", demand(1, "王先生", "思明区", "300万"));
        StartRunner.server.store("Demand", "AddDemand", demand(1, "李女士", "湖里区", "180万"));
        StartRunner.server.store("Demand", "AddDemand", demand(2, "赵先生", "集美区", "3000元"));
    }

    private static Map<String, Object> demand(int type, String name, String district, String price) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("DemandType", type);
        fields.put("UserName", name);
        fields.put("District", district);
        fields.put("Subdistrict", "");
        fields.put("ProjectName", "");
        fields.put("UnitType", "3室");
        fields.put("Price", price);
        fields.put("IsShow", 2);
        fields.put("DateTime", System.currentTimeMillis());
        return fields;
    }

    @Test
    public void buyingDemandsAreListedAndTakingOneNeedsVip() {
        StartRunner.fetchToken();
        Activity screen = Robolectric.setupActivity(HouseRequirementActivity.class);
        RecyclerView list = screen.findViewById(R.id.rclv_content);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("王先生") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("李女士"));
        assertTrue(shown, shown.contains("湖里区 /180万/3室"));
        assertFalse(shown, shown.contains("赵先生"));

        View take = null;
        for (int i = 0; take == null && i < list.getChildCount(); i++) {
            take = list.getChildAt(i).findViewById(R.id.imgv_qiang);
        }
        take.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(tip), tip instanceof VipTipDialog && tip.isShowing());
        assertTrue(StartRunner.server.stored("Demand", "AddDemandServer").isEmpty());
    }
}
