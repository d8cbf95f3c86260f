/*
 * Stores two customers on the server for the whole class, then opens CustomerManagerActivity
 * directly with only a token fetched. It checks the full list and then the search list, a separate
 * ListView that is filled as the search box changes.
 */
package com.dortavel.customer;

import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dongdongbroker.CustomerManagerActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The customers' address book (CustomerManagerActivity): it lists the customers the server keeps for the broker,
 * and typing a name in its search box finds just that customer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagerJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Both customers go in under the same Task 9002 record, and the order they are stored in
        // is not asserted.
        StartRunner.server.store("Task", "9002", customer("王建国", "13800000001"));
        StartRunner.server.store("Task", "9002", customer("李梅", "13800000002"));
    }

    /**
     * UserName and NickName both hold the name, so the assertions hold whichever of the two the
     * row shows.
     */
    private static Map<String, Object> customer(String name, String phone) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserName", name);
        fields.put("NickName", name);
        fields.put("Phone", phone);
        return fields;
    }

    @Test
    public void customersAreListedAndFoundByName() {
        StartRunner.fetchToken();
        CustomerManagerActivity screen = Robolectric.setupActivity(CustomerManagerActivity.class);
        ListView list = screen.findViewById(R.id.lv_customer_manager);
        // awaitShown waits until 王建国 appears and returns the list's text. 李梅 and her phone must be
        // in that same snapshot.
        String shown = StartRunner.awaitShown(list, "王建国");
        assertTrue(shown, shown.contains("李梅"));
        assertTrue(shown, shown.contains("13800000002"));

        ((EditText) screen.findViewById(R.id.edtv_customer_search_input)).setText("李");
        ListView found = screen.findViewById(R.id.lv_customer_manager_search);
        // Only 李梅 contains 李, so exactly one row is expected.
        assertEquals(1, found.getAdapter().getCount());
        StringBuilder row = new StringBuilder();
        // The only row is bound through the adapter with a null convertView and then read as text.
        StartRunner.describe(found.getAdapter().getView(0, null, found), "", row);
        assertTrue(row.toString(), row.toString().contains("李梅"));
        assertFalse(row.toString(), row.toString().contains("王建国"));
    }
}
