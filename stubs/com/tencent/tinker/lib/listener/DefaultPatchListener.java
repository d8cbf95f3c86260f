// Stand-in for Tinker's DefaultPatchListener: checks a received patch file, then runs the installed patch at once
// (no separate patch process) and hands the result to the installed result service.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;

import java.io.File;

public class DefaultPatchListener implements PatchListener {
    public static final int ERROR_PATCH_OK = 0;
    public static final int ERROR_PATCH_DISABLE = -1;
    public static final int ERROR_PATCH_NOTEXIST = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    @Override
    public int onPatchReceived(String path) {
        int returnCode = patchCheck(path, null);
        Tinker tinker = Tinker.with(context);
        if (returnCode == ERROR_PATCH_OK) {
            TinkerPatchService.runPatchService(context, path);
        } else {
            tinker.getLoadReporter().onLoadPatchListenerReceiveFail(new File(path), returnCode);
        }
        return returnCode;
    }

    protected int patchCheck(String path, String patchMd5) {
        if (!Tinker.with(context).isTinkerEnabled()) {
            return ERROR_PATCH_DISABLE;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return ERROR_PATCH_NOTEXIST;
        }
        return ERROR_PATCH_OK;
    }
}
