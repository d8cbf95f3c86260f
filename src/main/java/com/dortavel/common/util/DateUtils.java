/*
 * Converts between date-time text, Date objects and epoch milliseconds, and renders Chinese
 * relative labels such as "刚刚" (just now), "N分钟前" (N minutes ago) and "昨天" (yesterday). Most
 * methods create a new SimpleDateFormat on each call; the rest share the static formatter fields.
 * parseDateTime is the common parser: it reads "yyyy-MM-dd HH:mm:ss" text and otherwise treats the
 * text as epoch milliseconds. The relative formatters and getDayBeforeDate depend on it. Failures
 * are printed and, depending on the method, become "", "0", 0 or null.
 */
package com.dortavel.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatNow(String formatString) {
        // Locale.CHINA fixes the digits and the month text whatever the device locale is. The time
        // zone is still the device default.
        SimpleDateFormat mFormat = new SimpleDateFormat(formatString, Locale.CHINA);
        return mFormat.format(new Date());
    }

    public static String getCurrentDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Tries "yyyy-MM-dd HH:mm:ss" first. If that does not match, the whole text is read as epoch
     * milliseconds, so "1000" means one second after the epoch. Returns null when both attempts
     * fail. Returns the current time if parsing throws before any assignment, as it does for null
     * text.
     */
    public static Date parseDateTime(String dateText) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        ParsePosition pos = new ParsePosition(0);
        Date date = new Date();
        try {

            // Parsing with a ParsePosition returns null on a mismatch instead of throwing. It also
            // stops after the pattern, so text trailing a full match is ignored.
            date = dateTimeFormat.parse(dateText, pos);
            if (date == null) {

                date = new Date(Long.parseLong(dateText));

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String formatStr, Object date) {
        // A Date is formatted directly. Anything else is turned into text and parsed with the same
        // pattern, so only text already in formatStr's pattern comes back. Any failure, including
        // an invalid pattern, returns null.
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            if (date instanceof Date) {
                return format.format(date);
            }
            return format.format(format.parse(String.valueOf(date)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatMillisAgo(long millisAgo) {

        // Subtracts millisAgo from the current time, so a negative value gives a time in the
        // future.
        long timesMillis = System.currentTimeMillis() - millisAgo;
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        return dateTimeFormat.format(new Date(timesMillis));
    }

    /**
     * Both texts are parsed as midnight of their day. The millisecond gap is divided by 86,400,000
     * and truncated toward zero: a 10-day gap is 864,000,000 ms, which gives "10". If bdate is
     * earlier than smdate the result is negative. Unparseable input returns "0".
     */
    public static String daysBetween(String smdate, String bdate) {
        long between_days = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date sm;
        try {
            sm = sdf.parse(smdate);
            Date bd = sdf.parse(bdate);
            long between_ms = bd.getTime() - sm.getTime();
            between_days = between_ms / (1000 * 3600 * 24);
            return between_days + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Shared patterns used by the methods below. timeFormat, monthDayFormat, slashDateFormat,
     * dateFormat and chineseDateFormat drive formatRelativeTime and formatRelativeTimeMillis.
     * Because the public non-final fields are assignable, callers can replace them.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy-MM.dd", Locale.CHINA);
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat timeSecondFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.CHINA);
    public static SimpleDateFormat dashDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    public final static DateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA);
    public final static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat chineseMinuteFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    /**
     * Built with the device's default locale, unlike the fields above.
     */
    private static SimpleDateFormat monthDotDayFormat = new SimpleDateFormat("MM.dd");

    /**
     * Renders dateTimeText relative to now, where "" means the current time. The result is "刚刚"
     * for a future time or under a minute on the same day, "N分钟前" under an hour, HH:mm later on
     * the same day, "昨天HH:mm" on the previous calendar day, MM月dd日 within the same year, and
     * yyyy年MM月dd日 otherwise.
     */
    public static String formatRelativeTime(String dateTimeText, String now) {
        Date dateTime = parseDateTime(dateTimeText);
        Date nowDateTime;
        if (now.equals("")) {
            nowDateTime = new Date();
        } else {
            nowDateTime = parseDateTime(now);
        }

        // Unparseable dateTimeText returns an empty string.
        if (dateTime == null) {
            return "";
        }

        long dayMillis = nowDateTime.getTime() - dateTime.getTime();

        // A negative gap means dateTime lies in the future, and it reads as "刚刚".
        if (dayMillis < 0)
            return "刚刚";

        // Same day is decided by comparing yyyy/MM/dd text, that is calendar dates in the device
        // time zone, not a 24-hour window.
        if (slashDateFormat.format(dateTime).equals(slashDateFormat.format(nowDateTime))) {//同一天
            if (dayMillis < 60000)
                return "刚刚";

            // Whole minutes are truncated: 150,000 ms gives 2, so the result is "2分钟前".
            if (dayMillis < 3600000)
                return dayMillis / 60000 + "分钟前";

            return timeFormat.format(dateTime);
        } else {
            // Holds midnight at the start of now's day, so anything less than 24 h before it falls
            // on the previous calendar day. For example, now at 10:00 and dateTime at 23:30 the
            // evening before is 30 minutes before midnight, giving "昨天23:30".
            Date yesterDay = parseDateTime(dateFormat.format(nowDateTime) + " 00:00:00");
            Long millis = yesterDay.getTime() - dateTime.getTime();
            if (millis < 24 * 3600 * 1000) {
                return "昨天" + timeFormat.format(dateTime);
            }

            // Date.getYear counts years since 1900, which is enough for an equality check.
            if (dateTime.getYear() == nowDateTime.getYear()) {
                return monthDayFormat.format(dateTime);
            } else {
                return chineseDateFormat.format(dateTime);
            }

        }


    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" from the start of the text. Unparseable text leaves the date
     * null, which formatRelativeDate turns into "".
     */
    public static String formatDateString(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date now = null;
        try {
            now = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatRelativeDate(now, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }

    /**
     * 格式化相对时间
     */
    public static String formatRelativeDate(Date date, SimpleDateFormat baseFormat) {
        if (date == null) {
            return "";
        }
        // Seconds elapsed since date; a future date gives a negative delta and so "刚刚". For
        // example, 7,500 s gives 2 → "2小时前" (2 hours ago), and 90,000 s falls through to
        // baseFormat.
        long delta = (System.currentTimeMillis() - date.getTime()) / 1000;//秒
        if (delta < 60)
            return "刚刚";
        else if (delta < 60 * 60)
            return (delta / 60) + "分钟前";
        else if (delta < 60 * 60 * 24)
            return (delta / 3600) + "小时前";
        else
            return baseFormat.format(date);
    }

    /**
     * 返回中文格式日期
     */
    public static String formatChineseDate(long millis) {
        String ret = "";
        try {
            // Creates a new formatter on each call. formatChineseDateOnly uses the shared
            // chineseDateFormat field for the same pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            ret = dateFormat.format(new Date(millis));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String formatChineseDateOnly(long millis) {
        Date dateTime = new Date(millis);
        return chineseDateFormat.format(dateTime);
    }

    /**
     * Same ladder as formatRelativeTime, but the epoch-millis input is measured against the
     * current time. It has no null input to guard, so it never returns "".
     */
    public static String formatRelativeTimeMillis(long millis) {

        Date dateTime = new Date(millis);
        Date nowDateTime = new Date();

        long dayMillis = nowDateTime.getTime() - dateTime.getTime();

        if (dayMillis < 0)
            return "刚刚";

        if (slashDateFormat.format(dateTime).equals(slashDateFormat.format(nowDateTime))) {
            if (dayMillis < 60000)
                return "刚刚";

            if (dayMillis < 3600000)
                return dayMillis / 60000 + "分钟前";

            return timeFormat.format(dateTime);
        } else {
            Date yesterDay = parseDateTime(dateFormat.format(nowDateTime) + " 00:00:00");
            Long millisTime = yesterDay.getTime() - dateTime.getTime();
            if (millisTime < 24 * 3600 * 1000) {
                return "昨天" + timeFormat.format(dateTime);
            }

            if (dateTime.getYear() == nowDateTime.getYear()) {
                return monthDayFormat.format(dateTime);
            } else {
                return chineseDateFormat.format(dateTime);
            }

        }
    }

    /**
     * Produces the same output as formatDateTimeMillisAlt.
     */
    public static String formatDateTimeMillis(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return dateFormat.format(new Date((millis)));
    }

    /**
     * 毫秒→标准格式（yyyy-MM-dd HH:mm:ss）
     */
    public static String formatDateTimeMillisAlt(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return dateFormat.format(new Date((millis)));
    }

    /**
     * 毫秒→年月日时分
     */
    public static String formatDateMinute(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return dateFormat.format(new Date((millis)));
    }

    /**
     * 标准格式（yyyy-MM-dd HH:mm）→毫秒
     */
    public static long parseMinuteToMillis(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date;
        try {
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * yyyy-MM-dd HH:mm:ss → yyyy年MM月dd日 HH:mm
     */
    public static String formatChineseMinute(String date) {
        String ret = "";
        // Both patterns use the default locale. Unparseable input returns "".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date2 = dateFormat.parse(date);
            ret = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 规范化 yyyy-MM-dd HH:mm:ss 格式
     */
    public static String normalizeDateTime(String date) {
        String ret = "";
        // Round-trips through the same pattern, so lenient parsing normalises the text. A
        // one-digit month such as 1 comes back as 01, and hour 25 rolls into 01 of the following
        // day. Unparseable input returns "".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date2 = dateFormat.parse(date);
            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A timestamp in milliseconds as yyyy-MM-dd HH:mm:ss.
     */
    public static String normalizeDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String formatDateTimeToMinute(String dateString) {
        String ret = "";
        // Drops the seconds by parsing and formatting again. Unparseable text returns "".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date2 = inputFormat.parse(dateString);
            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String formatChineseDateTime(Date date) {
        return chineseDateTimeFormat.format(date);
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static String formatChineseMinuteMillis(long dateTime) {
        return chineseMinuteFormat.format(new Date(dateTime));
    }

    /**
     * Formats the instant day days before datecal as MM.dd.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDayBeforeDate(String datecal, int day) {
        Date date = parseDateTime(datecal);
        // day is widened to long before the multiplication, so large counts do not overflow int,
        // and a negative day moves forward. For example, day 1 subtracts 86,400,000 ms.
        long date2 = date.getTime() - day * 24L * 60 * 60 * 1000;
        return monthDotDayFormat.format(new Date(date2));
    }


}
