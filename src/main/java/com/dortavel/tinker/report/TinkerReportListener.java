/*
 * Extends Tinker's default load reporter to forward patch-load outcomes to TinkerReport, to count
 * patch versions per app version with StatService, and to schedule a patch check for when the
 * thread's message queue goes idle. Each callback calls super first, then reports. onLoadResult
 * also stores, per app versionCode, the highest patch version seen in the dk_patch_version
 * preferences, so that one event is sent per new patch version. Error codes and file types pass to
 * TinkerReport unchanged, and it ignores values it does not map.
 */
package com.dortavel.tinker.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.mobstat.StatService;
import com.dortavel.common.util.LogUtils;
import com.dortavel.util.PreferenceStore;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

/**
 * tinker 补丁加载状态监听类
 */
public class TinkerReportListener extends com.tencent.tinker.lib.reporter.DefaultLoadReporter {
    /**
     * 构造方法.
     *
     * @param context 上下文对象
     */
    public TinkerReportListener(Context context) {
        super(context);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        TinkerReport.reportLoadError(errorCode);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        // Only when loadCode is 0 is cost reported as load cost.
        if (loadCode == 0) {
            TinkerReport.reportLoadCost(cost);
        }

        com.tencent.tinker.lib.tinker.Tinker tinker = com.tencent.tinker.lib.tinker.Tinker.with(context);
        // The patch-version count runs only when Tinker reports a loaded patch; otherwise only a
        // log line is written.
        if (tinker.isTinkerLoaded()) {
            int patchVer = 0;
            try {
                // patchVer holds the installed app's versionCode and stays 0 if the package lookup
                // fails, in which case counts are stored under key_patch_version_0.
                patchVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //当前App版本已经打了补丁,统计当前app版本对应补丁版本加载次数
            int curVer = Integer.parseInt(tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion"));
            PreferenceStore preferenceStore = new PreferenceStore(context, "dk_patch_version");
            // For example, with versionCode 12, a stored value of 3 and patch version 4, the key
            // key_patch_version_12 becomes 4 and one event is sent. A later load of patch 4 finds
            // that 4 is not greater and sends nothing.
            if (curVer > preferenceStore.getInt("key_patch_version_" + patchVer, 0)) {
                //只在补丁版本变大时记录一次
                preferenceStore.putInt("key_patch_version_" + patchVer, curVer);
                //统计当前app 版本 + 版本号对应的加载次数
                StatService.onEvent(context, "0002", patchVer + "_补丁版本:" + curVer, 1);
            }
        } else {
            LogUtils.logObject("patchVersion", "patchVersion:0");
        }
        // 主线程空闲时再检查补丁
        Looper.getMainLooper();
        // Looper.myQueue() is the queue of the thread running this callback, and the
        // IdleReportHandler removes itself after its first idle run, so each load result schedules
        // one check.
        Looper.myQueue().addIdleHandler(new IdleReportHandler(this));
    }

    @Override
    public void onLoadException(Throwable throwable, int errorCode) {
        super.onLoadException(throwable, errorCode);
        // Only errorCode of -4 gets the extra file handling. reportLoadFailure still runs for every code.
        if (errorCode == -4) {
            String fileName = SharePatchFileUtil.checkTinkerLastUncaughtCrash(context);
            if (!ShareTinkerInternals.isNullOrNil(fileName)) {
                SharePatchFileUtil.safeDeleteFile(SharePatchFileUtil.getPatchLastCrashFile(context));
                LogUtils.logVerbose("Tinker.SampleLoadReporter", "tinker uncaught real exception:" + fileName);
            }
        }
        TinkerReport.reportLoadFailure(throwable, errorCode);
    }

    @Override
    public void onLoadPackageCheckFail(File file, int e) {
        super.onLoadPackageCheckFail(file, e);
        TinkerReport.reportSignatureCheck(e);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        // The missing file's type goes to reportOptimizeResult, which maps only types 1 to 6.
        TinkerReport.reportOptimizeResult(fileType);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int e) {
        super.onLoadFileMd5Mismatch(file, e);
        TinkerReport.reportInstallError(e);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        TinkerReport.reportPatchIgnored();
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        // Only the default behaviour runs, so a version change sends nothing to TinkerReport.
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
    }
}
