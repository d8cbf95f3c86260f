/*
 * Pins DateUtils against a fixed NOW, so no result depends on the clock. formatRelativeTime goes
 * from 刚刚 to minutes ago, clock time, yesterday, month and day, and finally the full date.
 */
package com.dortavel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server times (yyyy-MM-dd HH:mm:ss) as the lists of posts, dynamics and comments show them. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * 2024 is a leap year, which the getDayBeforeDate case relies on.
     */
    private static final String NOW = "2024-05-10 12:00:00";

    @Test
    public void relativeTimeStepsFromJustNowToTheFullDate() {
        assertEquals("刚刚", DateUtils.formatRelativeTime("2024-05-10 11:59:30", NOW));
        // A time after NOW, the next morning, also shows 刚刚 rather than a negative age.
        assertEquals("刚刚", DateUtils.formatRelativeTime("2024-05-11 08:00:00", NOW));
        assertEquals("2分钟前", DateUtils.formatRelativeTime("2024-05-10 11:57:30", NOW));
        // Hours earlier on the same day shows only the clock time.
        assertEquals("08:05", DateUtils.formatRelativeTime("2024-05-10 08:05:00", NOW));
        assertEquals("昨天23:30", DateUtils.formatRelativeTime("2024-05-09 23:30:00", NOW));
        // An earlier day in the same year shows month and day; a different year adds the year.
        assertEquals("03月01日", DateUtils.formatRelativeTime("2024-03-01 09:00:00", NOW));
        assertEquals("2023年12月31日", DateUtils.formatRelativeTime("2023-12-31 09:00:00", NOW));
        // Text that does not parse gives an empty string.
        assertEquals("", DateUtils.formatRelativeTime("not a time", NOW));
    }

    @Test
    public void parsingFallsBackToEpochMillisAndDayCountsSurviveBadInput() {
        // A digits-only string is read as epoch milliseconds, and other unparsable text gives
        // null.
        assertEquals(1700000000000L, DateUtils.parseDateTime("1700000000000").getTime());
        assertNull(DateUtils.parseDateTime("soon"));

        // The count is returned as a String and is signed, end minus start: 9 one way and -9 the
        // other. An unparsable end gives "0".
        assertEquals("9", DateUtils.daysBetween("2024-05-01", "2024-05-10"));
        assertEquals("-9", DateUtils.daysBetween("2024-05-10", "2024-05-01"));
        assertEquals("0", DateUtils.daysBetween("2024-05-01", "tomorrow"));

        // One day before 2024-03-01 is 02.29 because 2024 is a leap year.
        assertEquals("02.29", DateUtils.getDayBeforeDate("2024-03-01 10:00:00", 1));
        // A slash separated date does not fit the expected pattern and gives 0.
        assertEquals(0L, DateUtils.parseMinuteToMillis("2024/05/01"));
    }
}
