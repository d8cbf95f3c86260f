/*
 * Pins the time texts of DateFormatUtil. formatTimeOfDay writes a 12-hour time after a
 * period-of-day label, and formatChatTime names yesterday and the day before. In short mode it
 * gives only that day label, yet keeps the time for today, and older times get a full date.
 * isSameWeek lets a week run from December into January in either argument order, and
 * secondsFromMillis rounds half up.
 */
package com.dortavel.nimim.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message times in chat and the notice lists: day labels, period of day, week across new year. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilTest {

    /**
     * GregorianCalendar months are zero-based, hence the Calendar constants at the call sites; the
     * date is taken in the default time zone, the same one the midnight calculation below uses.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTime();
    }

    @Test
    public void messageTimeNamesTheDayAndThePeriodOfDay() {
        assertEquals("凌晨 00:30", DateFormatUtil.formatTimeOfDay(at(2024, Calendar.MAY, 10, 0, 30)));
        assertEquals("上午 09:15", DateFormatUtil.formatTimeOfDay(at(2024, Calendar.MAY, 10, 9, 15)));
        // 12:15 prints as 12 under the afternoon label, so noon counts as afternoon; 19:40 prints
        // as 07:40 under the evening label.
        assertEquals("下午 12:15", DateFormatUtil.formatTimeOfDay(at(2024, Calendar.MAY, 10, 12, 15)));
        assertEquals("晚上 07:40", DateFormatUtil.formatTimeOfDay(at(2024, Calendar.MAY, 10, 19, 40)));

        // Local midnight of today; the offsets below are whole hours before or after it.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        // One hour before midnight is 23:00 on the previous day.
        assertEquals("昨天 23:00", DateFormatUtil.formatChatTime(today - 3600000L, false));
        // 38 hours back is 48 minus 38, so 10:00 two days earlier.
        assertEquals("前天 10:00", DateFormatUtil.formatChatTime(today - 38 * 3600000L, false));
        // With true a past day shrinks to its label alone.
        assertEquals("昨天", DateFormatUtil.formatChatTime(today - 3600000L, true));
        // A time today still shows period and time even with true.
        assertEquals("凌晨 01:00", DateFormatUtil.formatChatTime(today + 3600000L, true));
        // A time this far back falls through to the full year-month-day hour:minute form.
        assertEquals("2001-02-03 04:05", DateFormatUtil.formatChatTime(at(2001, Calendar.FEBRUARY, 3, 4, 5).getTime(), false));
    }

    @Test
    public void weekSpansTheNewYearOnlyFromDecember() {
        Date newYearsEve = at(2024, Calendar.DECEMBER, 31, 10, 0);
        Date secondOfJanuary = at(2025, Calendar.JANUARY, 2, 10, 0);
        // The last day of December and the second of January count as one week in both argument
        // orders.
        assertTrue(DateFormatUtil.isSameWeek(secondOfJanuary, newYearsEve));
        assertTrue(DateFormatUtil.isSameWeek(newYearsEve, secondOfJanuary));
        // A December day almost two weeks earlier is not the same week, and neither is a January
        // in another year.
        assertFalse(DateFormatUtil.isSameWeek(secondOfJanuary, at(2024, Calendar.DECEMBER, 20, 10, 0)));
        assertFalse(DateFormatUtil.isSameWeek(at(2023, Calendar.JANUARY, 3, 10, 0), secondOfJanuary));

        // 1500 ms gives 2 and 1499 ms gives 1, so the conversion rounds to the nearest second
        // rather than truncating.
        assertEquals(2, DateFormatUtil.secondsFromMillis(1500));
        assertEquals(1, DateFormatUtil.secondsFromMillis(1499));
    }
}
