/*
 * Static helpers that ask the system ActivityManager about this app's own tasks, services and
 * process, and build a short memory report. Each task and service check compares a component's
 * package name with context.getPackageName(), so entries from other apps never match. The task
 * checks read only the first entries returned by getRunningTasks. getCurrentProcessName keeps
 * polling until it finds this pid. The memory report is built by getMemoryUsage, which calls
 * appendMemoryLine, which calls appendLine; each call writes one label, one value and one line
 * end.
 */
package com.dortavel.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class ActivityUtils {

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to two tasks are requested, but only the first (the front task) is checked. The app
        // counts as in the foreground when that task's top activity belongs to this package.
        List<RunningTaskInfo> tasks = am.getRunningTasks(2);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity != null && topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first of up to 40 tasks whose base activity belongs to this app and whose base
     * class differs from restartClassName, then brings that task's top activity forward. Returns
     * true once an activity is started. Returns false when no task matches or when the top
     * activity's class cannot be loaded.
     */
    public static boolean restartAppActivity(Context context, String restartClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> processes = am.getRunningTasks(40);
        for (RunningTaskInfo running_process : processes) {
            if (running_process.baseActivity.getPackageName().equals(context.getPackageName())) {
                if (!running_process.baseActivity.getClassName().equals(restartClassName)) {
                    Intent mainIntent = new Intent();
                    try {
                        // The component is the top activity of the matched task, not its base. Its
                        // class is loaded by name, so a name this class loader cannot resolve ends
                        // the method with false.
                        mainIntent.setComponent(new ComponentName(context, Class.forName(running_process.topActivity.getClassName())));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    }
                    // NEW_TASK allows starting from a non-activity context. REORDER_TO_FRONT
                    // brings an existing instance of the activity forward instead of stacking a
                    // new one.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(mainIntent);
                    LogUtils.logWarning("isRunningBackground", running_process.baseActivity.getClassName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the front task's top activity has exactly this class name and belongs
     * to this app. An empty or null task list returns false.
     */
    public static boolean isTopActivityClass(String activityClassName, Context context) {

        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = mAm.getRunningTasks(1);
        String topActivityName = null;
        String topActivityPkg = null;
        if (tasks != null && !tasks.isEmpty()) {
            // Class name and package come from the same top activity, so a matching class name in
            // another app's package still gives false.
            topActivityName = tasks.get(0).topActivity.getClassName();
            topActivityPkg = tasks.get(0).topActivity.getPackageName();

            if (topActivityName == null)
                return false;
        } else {

            return false;
        }


        return (topActivityName.equals(activityClassName) && topActivityPkg.equals(context.getPackageName()));
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A service matches only when both its
        // class name and its package are equal to the given class and this app's package.
        List<RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);

        int i;
        if (runningService.size() <= 0) {
            return false;
        }

        for (i = 0; i < runningService.size(); i++) {
            if ((runningService.get(i).service.getClassName()).equals(className)
                    && runningService.get(i).service.getPackageName().equals(mContext.getPackageName())
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread until the process list has an entry with this pid and a non-empty
     * name, checking again every 100 ms. It therefore never returns null or an empty string.
     */
    public static final String getCurrentProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        while (true) {
            if (activityManager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt is printed and swallowed, so polling continues.
                e.printStackTrace();
            }
        }
    }

    public static String getMemoryUsage() {
        String memInfo;
        Runtime info = Runtime.getRuntime();
        // Used Java heap is the currently reserved heap minus its free part, not the heap's
        // maximum size.
        long javaHeap = info.totalMemory() - info.freeMemory();
        // getNativeHeapSize reports the size of the whole native heap, not just its allocated
        // part. The total line reads it again, so the total can differ slightly from this line.
        long nativeUsedSpace = Debug.getNativeHeapSize();

        StringBuilder sb = new StringBuilder(1024);

        appendMemoryLine(sb, "Java heap size:          ", javaHeap, "\n");
        appendMemoryLine(sb, "Native heap size:        ", nativeUsedSpace, "\n");

        appendMemoryLine(sb, "Total size:        ", javaHeap + Debug.getNativeHeapSize(), "\n");

        memInfo = sb.toString();
        return memInfo;
    }

    private static void appendMemoryLine(StringBuilder sb, String label, long value, String end) {
        // Bytes are shown as megabytes with two decimals in the default locale. For example,
        // 3,145,728 bytes gives "3.00". Some locales write a comma as the decimal separator.
        String megabytes = String.format(Locale.getDefault(), "%.2f", value / (1024f * 1024));
        appendLine(sb, label, megabytes + " MB", end);
    }

    private static void appendLine(StringBuilder sb, String label, String value, String end) {
        sb.append(label);
        sb.append(value);
        sb.append(end);
    }
}
