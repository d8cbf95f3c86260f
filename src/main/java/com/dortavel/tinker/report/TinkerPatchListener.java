package com.dortavel.tinker.report;

import android.content.Context;
import android.content.Intent;

import com.dortavel.tinker.util.TinkerPatchHelper;
import com.tencent.tinker.lib.c.b_2;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * Each callback first calls the base class, then records the matching TinkerReport code. Two
 * callbacks also notify TinkerPatchHelper.
 */
public class TinkerPatchListener extends b_2 {
    public TinkerPatchListener(Context context) {
        super(context);
    }

    @Override
    public void a(Intent intent) {
        super.a(intent);
        TinkerReport.reportApplyStart();
        // The start is counted before the intent is handed to TinkerPatchHelper.
        TinkerPatchHelper.from(a).onIntent(intent);
    }

    @Override
    public void a(File file, List<File> list, Throwable throwable) {
        super.a(file, list, throwable);
        TinkerReport.reportApplyException(throwable);
    }

    @Override
    public void a(File file, Throwable throwable) {
        super.a(file, throwable);
        TinkerReport.reportPatchException(throwable);
    }

    @Override
    public void a(File file, String s, String s1) {
        super.a(file, s, s1);
        TinkerReport.reportApplyFailure();
    }

    @Override
    public void a(File file, int e) {
        super.a(file, e);
        TinkerReport.reportPackageCheckError(e);
    }

    @Override
    public void a(File file, boolean b, long l) {
        super.a(file, b, l);
        // b is passed on as the success flag. Cost and result are reported before
        // TinkerPatchHelper is told the patch was applied.
        TinkerReport.reportApplyCost(l, b);
        TinkerPatchHelper.from(a).onPatchApplied();

    }

    @Override
    public void a(File file, File file1, String s, int e) {
        super.a(file, file1, s, e);
        // e is passed on unchanged. Only the values listed in reportRecoverResult are counted.
        TinkerReport.reportRecoverResult(e);
    }

    @Override
    public void a(File file, SharePatchInfo sharePatchInfo, String s) {
        super.a(file, sharePatchInfo, s);
        TinkerReport.reportPatchCompleted();
    }

}
