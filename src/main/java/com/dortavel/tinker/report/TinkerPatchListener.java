/*
 * Extends Tinker's default patch reporter so that each patch-apply callback first runs the
 * library's default handling via super and then records the event through TinkerReport. The
 * service-start and result callbacks also notify TinkerPatchHelper: it gets the incoming Intent at
 * start and is told when a result arrives. TinkerReport maps the numeric arguments to codes, and
 * values it does not list are dropped.
 */
package com.dortavel.tinker.report;

import android.content.Context;
import android.content.Intent;

import com.dortavel.tinker.util.TinkerPatchHelper;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class TinkerPatchListener extends DefaultPatchReporter {
    public TinkerPatchListener(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        TinkerReport.reportApplyStart();
        // TinkerPatchHelper receives the patch service Intent only after the start has been
        // reported.
        TinkerPatchHelper.from(context).onIntent(intent);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable throwable) {
        super.onPatchDexOptFail(patchFile, dexFiles, throwable);
        // Dex optimisation failures are reported as apply exceptions with the full stack trace;
        // patchFile and dexFiles are not forwarded.
        TinkerReport.reportApplyException(throwable);
    }

    @Override
    public void onPatchException(File file, Throwable throwable) {
        super.onPatchException(file, throwable);
        TinkerReport.reportPatchException(throwable);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        TinkerReport.reportApplyFailure();
    }

    @Override
    public void onPatchPackageCheckFail(File file, int e) {
        super.onPatchPackageCheckFail(file, e);
        // The check error code goes to reportPackageCheckError, which logs it and maps -1 to -9 to
        // codes.
        TinkerReport.reportPackageCheckError(e);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // success is passed on as the success flag. Cost and result are reported before
        // TinkerPatchHelper is told the patch was applied.
        TinkerReport.reportApplyCost(cost, success);
        TinkerPatchHelper.from(context).onPatchApplied();

    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        // fileType is passed on unchanged. Only the values listed in reportRecoverResult are counted.
        TinkerReport.reportRecoverResult(fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        // A failed version check is sent through reportPatchCompleted, so it produces the same
        // code as that method.
        TinkerReport.reportPatchCompleted();
    }

}
