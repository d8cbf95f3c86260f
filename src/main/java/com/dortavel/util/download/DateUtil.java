/*
 * Formats epoch milliseconds as dotted year.month.day text in the default time zone.
 */
package com.dortavel.util.download;

import java.text.SimpleDateFormat;

public class DateUtil {

    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Long(time));
    }

}
