/*
 * Copies every entry of the app's private databases folder, byte for byte, into a fixed folder
 * under the external storage path. Each file gets its own try, so one failure does not stop the
 * rest.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.common.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's databases to external storage (dongdongbroker/database), where they can be read
 * off the device.
 */
public class DatabaseBackup {

    public static void copyDatabaseToSdcard(Context context) {
        // This is the folder where Android keeps the databases of Context.getDatabasePath.
        File source = new File(context.getApplicationInfo().dataDir, "databases");
        File[] files = source.listFiles();
        // listFiles returns null when the folder is missing or cannot be read, so there is nothing
        // to copy.
        if (files == null) {
            return;
        }
        File target = new File(FileUtils.getExternalStoragePath() + "/dongdongbroker/database");
        // The result of mkdirs is ignored. If the folder cannot be made, opening each output file
        // throws and that file is logged and skipped.
        target.mkdirs();
        // A subdirectory fails to open as a FileInputStream and is skipped in the same way. A file
        // of the same name already in the target folder is truncated and overwritten.
        for (File file : files) {
            try {
                InputStream in = new FileInputStream(file);
                OutputStream out;
                try {
                    out = new FileOutputStream(new File(target, file.getName()));
                } catch (Exception e) {
                    // Closes the open input before rethrowing, because the finally below only
                    // covers the case where both streams opened.
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read with a non-empty buffer never returns 0, so this test stops only at end
                    // of file (-1).
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
