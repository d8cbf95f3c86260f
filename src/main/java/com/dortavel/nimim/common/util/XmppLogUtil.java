/*
 * Appends timestamped lines to one text file per day under an external storage folder, only while
 * the static flag is on. log builds the line, getLogFileName makes sure the folder exists and
 * names today's file, and writeToFile appends the line.
 */
package com.dortavel.nimim.common.util;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class XmppLogUtil
{
    /**
     * False by default; while false, log returns before touching the file system.
     */
    private static boolean enabled = false;

    private static final String logDir = FileUtils.getExternalStoragePath() + "/DortaVel/imlog/";

    public static void log(String record)
    {
        if (!enabled)
        {
            return;
        }

        String fileName = getLogFileName();

        StringBuilder sb = new StringBuilder();
        sb.append(DateFormatUtil.currentTimestamp());
        // Each line is the current timestamp, seven spaces, the record and a newline.
        sb.append("       ").append(record).append("\n");
        writeToFile(logDir + fileName, sb.toString());
    }

    private static String getLogFileName()
    {
        File dir = new File(logDir);
        // The folder is checked and created on every logged line, so deleting it while the app
        // runs does not stop logging.
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        StringBuilder sb = new StringBuilder();
        // Today's date in year-month-day form makes the file name, so all lines from one day go to
        // one file.
        sb.append(DateFormatUtil.formatNow("yyyy-MM-dd"));
        sb.append(".txt");
        return sb.toString();
    }

    private static void writeToFile(String path, String text)
    {
        try
        {
            // Opens in append mode and closes after each write; bytes use the platform default
            // charset, and any failure is only logged.
            FileOutputStream out = new FileOutputStream(path, true);
            out.write(text.toString().getBytes());
            out.close();
        }
        catch (Exception e)
        {
            LogUtils.logError("XmppLogUtil", e.toString());
        }
    }

}
