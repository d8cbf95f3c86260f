/*
 * Checks the refusals the timed-refresh screen gives for today, each read from the latest toast.
 * The presenter's private static time format is reached by reflection and moved to a zone where
 * the current instant reads as noon, so which times count as past does not depend on when the
 * suite runs. The After method restores the zone because that format is shared by the whole
 * process.
 */
package com.dortavel.booking;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.dortavel.booking.refresh.RefreshTimePresenter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.BookingRefreshActivity;
import com.dortavel.widget.wheelview.WheelView;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Today's timed refreshes: nothing chosen, a time already past, and more refreshes than the broker has left. */
@RunWith(RobolectricTestRunner.class)
public class BookingRefreshRulesTest {

    private BookingRefreshActivity screen;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /**
     * Sets the wheels to a clock time, for example 23:45 as hour index 22 and minute index 45 / 5
     * = 9, taps add, and returns the latest toast text, or "null" when none has been shown since
     * the last reset.
     */
    private String add(int hour, int minute) {
        ((WheelView) screen.findViewById(R.id.wv_hour)).setCurrentItem(hour - 1);
        ((WheelView) screen.findViewById(R.id.wv_min)).setCurrentItem(minute / 5);
        screen.findViewById(R.id.but_add_time).performClick();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private DateFormat clock;
    private TimeZone zone;

    @After
    public void restoreZone() {
        clock.setTimeZone(zone);
    }

    @Test
    public void todaysTimesMustLieAheadAndFitTheRefreshesLeft() throws Exception {
        // the presenter's clock read in a zone where it is now about noon: 01:00 is past and 23:45 still ahead
        Field format = RefreshTimePresenter.class.getDeclaredField("timeFormat");
        // The field is private and static, hence setAccessible and get(null).
        format.setAccessible(true);
        clock = (DateFormat) format.get(null);
        zone = clock.getTimeZone();
        long day = 24L * 3600 * 1000;
        // Half a day minus the milliseconds since UTC midnight puts local time at noon: at 03:00
        // UTC, 43,200,000 − 10,800,000 = 32,400,000 ms, a +9 h zone. The offset stays within ±12
        // h, so the int cast cannot overflow.
        clock.setTimeZone(new SimpleTimeZone((int) (day / 2 - System.currentTimeMillis() % day), "noon"));
        Application app = RuntimeEnvironment.getApplication();
        // two sources share 3 refreshes left today: each time point takes one per source
        Intent intent = new Intent(app, BookingRefreshActivity.class).putExtra("RefreshAllowCount", 3)
                .putExtra("SourceId", "12,34").putExtra("SourceType", 1);
        screen = Robolectric.buildActivity(BookingRefreshActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_action).performClick();
        assertEquals(app.getString(R.string.add_time), ShadowToast.getTextOfLatestToast());

        assertEquals(app.getString(R.string.booking_time_out_today), add(1, 0));
        // Cleared so that an accepted time, which shows no toast, reads as "null".
        ShadowToast.reset();
        assertEquals("null", add(23, 55));
        // 23:55 took one refresh per source, 2 of the 3; another time would need 2 more, 4 in all,
        // so 23:45 and 23:50 are both refused.
        assertEquals(app.getString(R.string.refresh_time_give_out), add(23, 45));
        assertEquals(app.getString(R.string.refresh_time_give_out), add(23, 50));
    }
}
