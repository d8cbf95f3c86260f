// Stand-in for Tinker's TinkerPatchService: runs the installed patch in this process (not in a service of its own),
// tells the patch reporter, and starts the installed result service with the PatchResult.
package com.tencent.tinker.lib.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.Tinker;

import java.io.File;

public class TinkerPatchService {
    public static void runPatchService(Context context, String path) {
        Tinker tinker = Tinker.with(context);
        tinker.getPatchReporter().onPatchServiceStart(new Intent().putExtra("patch_path_extra", path));
        PatchResult result = new PatchResult();
        long begin = SystemClock.elapsedRealtime();
        boolean success;
        try {
            success = tinker.getUpgradePatch().tryPatch(context, path, result);
        } catch (Throwable e) {
            success = false;
            result.e = e;
            tinker.getPatchReporter().onPatchException(new File(path), e);
        }
        result.costTime = SystemClock.elapsedRealtime() - begin;
        result.isSuccess = success;
        result.rawPatchFilePath = path;
        tinker.getPatchReporter().onPatchResult(new File(path), success, result.costTime);
        AbstractResultService.runResultService(context, result, tinker.getResultServiceClass().getName());
    }
}
