/*
 * Formats timestamps as strings for chat display and logging, and converts milliseconds to
 * seconds. formatChatTime sorts a time into today, yesterday, the day before, the same week or
 * older. It then builds its label from formatTimeOfDay, getWeekdayName and isSameWeek. Every
 * formatter is created per call with the default locale, so nothing is shared between threads.
 */
package com.dortavel.nimim.common.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil
{
    public static String currentTimestamp()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String formatNow(String format)
    {
        Date now = new Date();
        return new SimpleDateFormat(format, Locale.getDefault()).format(now);
    }

    /**
     * With realTime false the result is label plus a space plus HH:mm, e.g. a message from
     * yesterday at 09:05 gives "昨天 09:05"; with realTime true only the label, or for today only
     * the time of day.
     */
    public static String formatChatTime(long time, boolean realTime)
    {
        String day;

        Date srcDate = new Date(time);
        Date currentDate = new Date();

        // Clearing the hour, minute, second and millisecond fields of the current time gives
        // midnight at the start of today, the boundary for every label below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date todayStart = calendar.getTime();
        // Steps back a fixed 86,400,000 ms, which is one day, so each earlier boundary is exactly
        // one day before the last.
        Date yesterdayStart = new Date(todayStart.getTime() - 86400000);
        Date beforeYesterdayStart = new Date(yesterdayStart.getTime() - 86400000);
        // Times at or after midnight today, including any future time, are labelled today.
        if (!srcDate.before(todayStart))
        {
            day = "今天";
        }
        else if (!srcDate.before(yesterdayStart))
        {
            day = "昨天";
        }
        else if (!srcDate.before(beforeYesterdayStart))
        {
            day = "前天";
        }
        else
        {
            // Older than the day before yesterday: the weekday name is used if the week matches
            // the current one, otherwise the full year-month-day date.
            if (isSameWeek(srcDate, currentDate))
            {
                day = getWeekdayName(srcDate);
            }
            else
            {
                day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(srcDate);
            }
        }

        String hourAndMin = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(srcDate);

        if (realTime)
        {
            // In real-time mode today's messages show only the time of day with its period word,
            // and older ones show only the day label.
            if (!srcDate.before(todayStart))
            {
                hourAndMin = formatTimeOfDay(srcDate);
                return hourAndMin;
            }

            return day;
        }

        return day + " " + hourAndMin;
    }

    /**
     * Prefixes the time with a period word by hour: 0–4 early morning, 5–11 morning, 12–17
     * afternoon, 18–23 evening.
     */
    public static String formatTimeOfDay(Date srcDate)
    {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(srcDate);
        // KK counts hours 0–11, so 00:15 prints as "00:15"; hh counts 1–12, so 13:30 prints as
        // "01:30" and 12:10 stays "12:10".
        SimpleDateFormat am = new SimpleDateFormat("KK:mm", Locale.getDefault());
        SimpleDateFormat pm = new SimpleDateFormat("hh:mm", Locale.getDefault());
        String hourAndMin;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (hour >= 0 && hour < 5)
        {
            hourAndMin = "凌晨 " + am.format(srcDate);
        }
        else if (hour >= 5 && hour < 12)
        {
            hourAndMin = "上午 " + am.format(srcDate);
        }
        else if (hour >= 12 && hour < 18)
        {
            hourAndMin = "下午 " + pm.format(srcDate);
        }
        else if (hour >= 18 && hour < 24)
        {
            hourAndMin = "晚上 " + pm.format(srcDate);
        }
        else
        {
            hourAndMin = "";
        }

        return hourAndMin;
    }

    public static String getWeekdayName(Date srcDate)
    {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(srcDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first array.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Compares WEEK_OF_YEAR, but also lets the week numbers match across a year boundary when the
     * earlier date falls in December. This covers late-December days that the calendar numbers as
     * week 1 of the next year.
     */
    public static boolean isSameWeek(Date src, Date other)
    {
        Calendar c = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        c.setTime(src);
        d.setTime(other);
        int yearSpan = c.get(Calendar.YEAR) - d.get(Calendar.YEAR);
        if (yearSpan == 0)
        {
            if (c.get(Calendar.WEEK_OF_YEAR) == d.get(Calendar.WEEK_OF_YEAR))
            {
                return true;
            }
        }
        else if (1 == yearSpan)
        {
            // Month 11 is December in Calendar's zero-based months: src is in the following year
            // and other lies in December.
            if (11 == d.get(Calendar.MONTH) && c.get(Calendar.WEEK_OF_YEAR) == d.get(Calendar.WEEK_OF_YEAR))
            {
                return true;
            }
        }
        else if (-1 == yearSpan)
        {
            if (11 == c.get(Calendar.MONTH) && c.get(Calendar.WEEK_OF_YEAR) == d.get(Calendar.WEEK_OF_YEAR))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Moving the decimal point three places divides by 1000 exactly in decimal; HALF_UP rounds
     * away from zero, so -1500 ms gives -2.
     */
    public static long secondsFromMillis(long milliseconds)
    {
        // Rounds half up. For example, 1500 ms gives 2 and 1499 ms gives 1.
        BigDecimal d = BigDecimal.valueOf(milliseconds).movePointLeft(3);
        return d.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }
}
