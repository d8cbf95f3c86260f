// Stand-in for Tinker's SharePatchFileUtil: the patch directory and its last-crash file under the app's files dir.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SharePatchFileUtil {
    public static File getPatchDirectory(Context context) {
        return new File(context.getApplicationInfo().dataDir, "tinker");
    }

    public static File getPatchLastCrashFile(Context context) {
        return new File(getPatchDirectory(context), "tinker_last_crash");
    }

    /** The text of the last crash file, or null when there is none. */
    public static String checkTinkerLastUncaughtCrash(Context context) {
        File file = getPatchLastCrashFile(context);
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    public static boolean safeDeleteFile(File file) {
        if (file == null) {
            return true;
        }
        return !file.exists() || file.delete();
    }
}
