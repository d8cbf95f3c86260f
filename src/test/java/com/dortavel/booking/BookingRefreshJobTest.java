/*
 * Drives the timed-refresh booking screen end to end against the shared test server and checks
 * what the server stored. The activity is built from an intent carrying the allowance, a
 * comma-separated pair of source ids and a source type. The test picks a day, sets the wheels,
 * adds times and confirms with the action view. The server is then polled until one record per
 * source id exists.
 */
package com.dortavel.booking;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.BookingRefreshActivity;
import com.dortavel.widget.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Booking timed refreshes of two house sources for tomorrow: the broker picks the day and two times on
 * BookingRefreshActivity (a time twice is refused) and completes; the server keeps the booking for each source.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRefreshJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void bookedTimesAreKeptForEachSource() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        Intent intent = new Intent(app, BookingRefreshActivity.class).putExtra("RefreshAllowCount", 10)
                .putExtra("SourceId", "12,34").putExtra("SourceType", 2);
        BookingRefreshActivity screen = Robolectric.buildActivity(BookingRefreshActivity.class, intent).setup().get();

        StartRunner.tapShown(screen.findViewById(R.id.rllt_select_day));
        Dialog days = ShadowDialog.getLatestDialog();
        ListView list = days.findViewById(R.id.lv_select_day);
        // Position 1 is the second row of the day dialog, recorded below as DayCount "2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        WheelView hour = screen.findViewById(R.id.wv_hour), minute = screen.findViewById(R.id.wv_min);
        // The hour wheel's index is the hour minus one and the minute wheel steps by five, so
        // index 8 gives 09 and index 6 gives 6 × 5 = 30.
        hour.setCurrentItem(8);     // 09
        minute.setCurrentItem(6);   // 30
        StartRunner.tapShown(screen.findViewById(R.id.but_add_time));
        // The same 09:30 added again is refused with a toast rather than listed twice.
        StartRunner.tapShown(screen.findViewById(R.id.but_add_time));
        assertEquals(app.getString(R.string.cannot_add_redo_time), ShadowToast.getTextOfLatestToast());
        hour.setCurrentItem(16);    // 17
        minute.setCurrentItem(0);   // 00
        StartRunner.tapShown(screen.findViewById(R.id.but_add_time));
        screen.findViewById(R.id.tv_action).performClick();

        // Returning null keeps the poll waiting until at least two records exist; the first two
        // are taken as sources 12 and 34 in that order.
        List<Map<String, Object>> booked = StartRunner.await(() -> {
            List<Map<String, Object>> kept = StartRunner.server.stored("YuYueShuaXin", null);
            return kept.size() < 2 ? null : kept;
        });
        assertEquals("12", booked.get(0).get("SourceId"));
        assertEquals("34", booked.get(1).get("SourceId"));
        // Both times go into one comma-joined value, in the order added.
        assertEquals("09:30,17:00", booked.get(0).get("TimePoint"));
        assertEquals("2", booked.get(0).get("DayCount"));
        assertEquals("2", booked.get(0).get("SourceType"));
        StartRunner.await(() -> screen.isFinishing() ? true : null);
    }
}
