// Stand-in for Tinker's UpgradePatch: classes cannot be swapped in this runtime, so every patch attempt fails.
package com.tencent.tinker.lib.patch;

import android.content.Context;

import com.tencent.tinker.lib.service.PatchResult;

public class UpgradePatch extends AbstractPatch {
    @Override
    public boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult) {
        patchResult.rawPatchFilePath = tempPatchPath;
        patchResult.isSuccess = false;
        return false;
    }
}
