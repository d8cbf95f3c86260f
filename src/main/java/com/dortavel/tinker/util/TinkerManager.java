/*
 * Keeps the process-wide application wrapper and installs the Tinker patching framework once, with
 * this module's report, patch and upgrade listeners and its result service. setApplicationLike
 * must run before initialize or setEnabled, because both read the application from the stored
 * wrapper. installTinker takes its own wrapper argument, and a static flag makes later calls log
 * and return.
 */
package com.dortavel.tinker.util;

import com.dortavel.common.util.LogUtils;
import com.dortavel.tinker.report.TinkerPatchListener;
import com.dortavel.tinker.report.TinkerReportListener;
import com.dortavel.tinker.report.TinkerUpgradeListener;
import com.dortavel.tinker.service.ResultService;
import com.dortavel.util.CrashHandler;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {
    /**
     * Set only after TinkerInstaller.install returns, so an install that throws leaves it false
     * and a later call tries again.
     */
    private static boolean installed = false;
    private static ApplicationLike applicationLike;
    private static CrashHandler tinkerService;
    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void initialize() {
        // The crash handler is fetched and initialised at most once; later calls do nothing.
        if(tinkerService ==null){
            tinkerService = CrashHandler.getInstance();
            tinkerService.init(applicationLike.getApplication());
        }
    }

    public static void setEnabled(boolean enable) {
        TinkerPatchHelper.with(applicationLike.getApplication()).setEnabled(enable);
    }

    /**
     * The parameter shadows the static field, so this method does not update the stored wrapper.
     */
    public static void installTinker(ApplicationLike applicationLike) {
        if (installed) {
            LogUtils.logInfo("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(applicationLike,
                new TinkerReportListener(applicationLike.getApplication()),
                new TinkerPatchListener(applicationLike.getApplication()),
                new TinkerUpgradeListener(applicationLike.getApplication()),
                ResultService.class,
                new UpgradePatch());
        installed = true;
    }
}
