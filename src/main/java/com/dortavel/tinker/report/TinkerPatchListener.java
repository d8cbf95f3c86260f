package com.dortavel.tinker.report;

import android.content.Context;
import android.content.Intent;

import com.dortavel.tinker.util.TinkerPatchHelper;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * Each callback first calls the base class, then records the matching TinkerReport code. Two
 * callbacks also notify TinkerPatchHelper.
 */
public class TinkerPatchListener extends DefaultPatchReporter {
    public TinkerPatchListener(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        TinkerReport.reportApplyStart();
        // The start is counted before the intent is handed to TinkerPatchHelper.
        TinkerPatchHelper.from(context).onIntent(intent);
    }

    @Override
    public void onPatchDexOptFail(File file, List<File> list, Throwable throwable) {
        super.onPatchDexOptFail(file, list, throwable);
        TinkerReport.reportApplyException(throwable);
    }

    @Override
    public void onPatchException(File file, Throwable throwable) {
        super.onPatchException(file, throwable);
        TinkerReport.reportPatchException(throwable);
    }

    @Override
    public void onPatchInfoCorrupted(File file, String s, String s1) {
        super.onPatchInfoCorrupted(file, s, s1);
        TinkerReport.reportApplyFailure();
    }

    @Override
    public void onPatchPackageCheckFail(File file, int e) {
        super.onPatchPackageCheckFail(file, e);
        TinkerReport.reportPackageCheckError(e);
    }

    @Override
    public void onPatchResult(File file, boolean b, long l) {
        super.onPatchResult(file, b, l);
        // b is passed on as the success flag. Cost and result are reported before
        // TinkerPatchHelper is told the patch was applied.
        TinkerReport.reportApplyCost(l, b);
        TinkerPatchHelper.from(context).onPatchApplied();

    }

    @Override
    public void onPatchTypeExtractFail(File file, File file1, String s, int e) {
        super.onPatchTypeExtractFail(file, file1, s, e);
        // e is passed on unchanged. Only the values listed in reportRecoverResult are counted.
        TinkerReport.reportRecoverResult(e);
    }

    @Override
    public void onPatchVersionCheckFail(File file, SharePatchInfo sharePatchInfo, String s) {
        super.onPatchVersionCheckFail(file, sharePatchInfo, s);
        TinkerReport.reportPatchCompleted();
    }

}
