package com.dortavel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Application;
import android.content.Intent;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.BookingRefreshActivity;
import com.dortavel.widget.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Locale;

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

    private String add(int hour, int minute) {
        ((WheelView) screen.findViewById(R.id.wv_hour)).setCurrentItem(hour - 1);
        ((WheelView) screen.findViewById(R.id.wv_min)).setCurrentItem(minute / 5);
        screen.findViewById(R.id.but_add_time).performClick();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysTimesMustLieAheadAndFitTheRefreshesLeft() {
        int now = Integer.parseInt(new SimpleDateFormat("HHmm", Locale.CHINA).format(System.currentTimeMillis()));
        assumeTrue("01:00 must be past and 23:45 still ahead", now > 100 && now < 2345);
        Application app = RuntimeEnvironment.getApplication();
        // two sources share 3 refreshes left today: each time point takes one per source
        Intent intent = new Intent(app, BookingRefreshActivity.class).putExtra("RefreshAllowCount", 3)
                .putExtra("SourceId", "12,34").putExtra("SourceType", 1);
        screen = Robolectric.buildActivity(BookingRefreshActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_action).performClick();
        assertEquals(app.getString(R.string.add_time), ShadowToast.getTextOfLatestToast());

        assertEquals(app.getString(R.string.booking_time_out_today), add(1, 0));
        ShadowToast.reset();
        assertEquals("null", add(23, 55));
        assertEquals("null", add(23, 45));
        assertEquals(app.getString(R.string.refresh_time_give_out), add(23, 50));
    }
}
