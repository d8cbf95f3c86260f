/*
 * Eager singleton that init installs as the default uncaught-exception handler. It remembers the
 * handler it replaced and passes each crash on to it after writing the crash to a timestamped
 * file. Crashes are saved to files only after init, since handleCrash needs the application
 * context.
 */
package com.dortavel.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes uncaught exceptions, and the reports handed to handleCrash, to files under
 * files/crash, then lets the previous handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // Makes a second init harmless. Without this check, this object would be stored as
        // defaultHandler, and uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleCrash(ex);
        // Without a previous handler, the crash is only logged and saved here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /** Logs the throwable and keeps it in a file; before init it is only logged. */
    public void handleCrash(Throwable ex) {
        Log.e(TAG, "crash", ex);
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names follow yyyyMMdd-HHmmss-SSS.log, so two reports in the same millisecond share a
        // name and the later one overwrites the earlier.
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".log";
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, name)));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "cannot write crash log", e);
        } finally {
            if (writer != null) {
                // PrintWriter swallows write errors itself, so only a failure to open the file
                // reaches the catch.
                writer.close();
            }
        }
    }
}
