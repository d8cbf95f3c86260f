/*
 * Static helpers around patch installation: an environment check that maps conditions to negative
 * status codes, detection of Xposed frames in a stack trace, a free-space test on the data
 * partition, and a root-cause stack trace cut at its first non-ASCII character.
 */
package com.dortavel.tinker.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class TinkerUtils {
    private static boolean checked = false;
    public static boolean isChecked() {
        return checked;
    }

    /**
     * Checks run in order and the first failure wins: disabled gives -5, apiLevel below 45 gives
     * -7, too little space gives -6, otherwise 0. For example, apiLevel 30 returns -7 without
     * touching storage.
     */
    public static int checkInstallEnvironment(long patchSize, int apiLevel) {
        if (isDisabled()) {
            return -5;
        }
        if (apiLevel < 45) {
            return -7;
        }
        boolean hasEnoughSpace = hasEnoughStorage(patchSize);
        if (!hasEnoughSpace) {
            return -6;
        }
        return 0;
    }

    // whether the stack trace passes through the Xposed bridge
    public static boolean isXposedStack(Throwable throwable) {
        // Only this throwable's own frames are scanned, not those of its causes; a match in any
        // frame counts.
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            for (StackTraceElement ste : stackTraceElements) {
                String className = ste.getClassName();
                if (className != null && className.contains("de.robv.android.xposed.XposedBridge")) {
                    return true;
                }
            }
        return false;
    }

    //if tinker is disable, just return
    public static boolean isDisabled() {
            return false;
    }

    // check the data partition has enough free space to copy our patch
    @Deprecated
    public static boolean hasEnoughStorage(long patchSize) {
        // Free space is available blocks times block size: 1000 blocks of 4096 bytes give
        // 4,096,000 bytes.
        long insideFreeSpace = 0;
        long totalSpace;
        try {
            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            long availCount = sf.getAvailableBlocks();
            insideFreeSpace = availCount * sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            totalSpace = sf.getBlockSize() * blockCount;
        } catch (Exception e) {
            // A failure reading StatFs zeroes totalSpace, which forces the result to false.
            totalSpace = 0;
        }
        // The comparison is strict, so exactly patchSize free bytes is not enough.
        return totalSpace != 0 && insideFreeSpace > patchSize;
    }

    public static String getFullStackTrace(Throwable ex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(out);
        try {
            //first find the root cause
            Throwable t = ex;
            // Walks getCause to the innermost throwable, so only the root cause's trace is
            // printed, not the outer wrappers.
            while (t.getCause() != null) {
                t = t.getCause();
            }
            t.printStackTrace(ps);
            String result = out.toString();
            result = stripNonAscii(result);

            return result;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    // 在第一个非ascii字符处截断
    private static String stripNonAscii(String str) {
        if (str == null) return null;
        char[] chars = str.toCharArray();
        if (chars == null) return null;
        boolean found = false;
        int length = chars.length;
        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] > 127) {
                chars[i] = 0;
                length = i;
                found = true;
                break;
            }
        }
        if (found)
            return new String(chars, 0, length);
        else
            return str;
    }

}
