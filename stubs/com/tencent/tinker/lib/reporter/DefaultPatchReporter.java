// Stand-in for Tinker's DefaultPatchReporter: logs each patch callback.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter implements PatchReporter {
    private static final String TAG = "Tinker.DefaultPatchReporter";
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        Log.i(TAG, "patch service start");
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        Log.i(TAG, "package check fail: " + patchFile + ", code: " + errorCode);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        Log.i(TAG, "version check fail: " + patchFile + ", " + oldPatchInfo + ", " + patchFileVersion);
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        Log.i(TAG, "extract fail: " + patchFile + " -> " + extractTo + ", " + filename);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        Log.i(TAG, "dexopt fail: " + patchFile, t);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        Log.i(TAG, "patch result: " + patchFile + ", success: " + success + ", cost: " + cost);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        // Only logs here. Tinker's own DefaultPatchReporter also acts on a patch exception: it
        // turns Tinker off for the app and deletes the patch file.
        Log.e(TAG, "patch exception: " + patchFile, e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        Log.i(TAG, "patch info corrupted: " + patchFile);
    }
}
