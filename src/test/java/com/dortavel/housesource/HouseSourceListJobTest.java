/*
 * Seeds the test server with four source records and checks that the sale page of
 * HouseSourceManagerActivity lists only the two published sale ones. server() stores the records
 * once for the class, using field maps built by source(). The test fetches a token, sets the
 * activity up and reads the first fragment's RecyclerView once the server's rows have arrived.
 */
package com.dortavel.housesource;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.dortavel.dongdongbroker.R;

import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.HouseSourceManagerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The broker's house source list: HouseSourceManagerActivity opens on the published sale sources and shows the
 * server's records, not the drafts nor the rent sources.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseSourceListJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Two sale records with AddType "0" should appear; the AddType "1" draft and the record
        // stored through AddRentSourceV2 must stay out.
        StartRunner.server.store("DongSource", "AddSellSourceV2", source("海景花园", "0", "268"));
        StartRunner.server.store("DongSource", "AddSellSourceV2", source("湖滨一里", "0", "315"));
        StartRunner.server.store("DongSource", "AddSellSourceV2", source("草稿小区", "1", "100"));
        StartRunner.server.store("DongSource", "AddRentSourceV2", source("出租公寓", "0", "3500"));
    }

    /**
     * Builds the fields in insertion order, with AddType and Price given as strings; area and unit
     * type are the same for every record.
     */
    private static Map<String, Object> source(String project, String addType, String price) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("ProjectName", project);
        fields.put("AddType", addType);
        fields.put("Price", price);
        fields.put("BuildingArea", "89");
        fields.put("UnitType", "3室2厅");
        return fields;
    }

    @Test
    public void saleListShowsThePublishedSaleSources() {
        StartRunner.fetchToken();
        org.robolectric.android.controller.ActivityController<HouseSourceManagerActivity> manager =
                Robolectric.buildActivity(HouseSourceManagerActivity.class).setup();
        FragmentActivity screen = manager.get();
        // the sale page (the first of the pager; the rent page beside it loads too)
        RecyclerView list = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rclv_list);
        // Rows are read once 海景花园 is on screen, and the later checks all run on that same text;
        // 315 is the price of 湖滨一里.
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("海景花园") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("湖滨一里"));
        assertTrue(shown, shown.contains("315"));
        assertFalse(shown, shown.contains("草稿小区"));
        assertFalse(shown, shown.contains("出租公寓"));
        manager.pause().stop().destroy();   // its pages stop listening for published sources
    }
}
