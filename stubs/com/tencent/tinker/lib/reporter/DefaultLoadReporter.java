// Stand-in for Tinker's DefaultLoadReporter: logs each load callback.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Every callback in this stub only writes a log line, unlike Tinker's DefaultLoadReporter. That
 * class also cleans the patch when a file is missing or mismatched or the patch info is corrupted,
 * and removes the old patch when the version changes.
 */
public class DefaultLoadReporter implements LoadReporter {
    private static final String TAG = "Tinker.DefaultLoadReporter";
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        Log.i(TAG, "patch receive fail: " + patchFile + ", code: " + errorCode);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        Log.i(TAG, "patch version changed: " + oldVersion + " -> " + newVersion);
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        Log.i(TAG, "load interpret type: " + type, e);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        Log.i(TAG, "load result: " + patchDirectory + ", code: " + loadCode + ", cost: " + cost);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        Log.e(TAG, "load exception, code: " + errorCode, e);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        Log.i(TAG, "load file not found: " + file + ", type: " + fileType);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        Log.i(TAG, "load file md5 mismatch: " + file + ", type: " + fileType);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        Log.i(TAG, "patch info corrupted: " + patchInfoFile);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        Log.i(TAG, "package check fail: " + patchFile + ", code: " + errorCode);
    }
}
