// Stand-in for Tinker's DefaultTinkerResultService: deletes the raw patch after a success and tells whether the
// process has to restart to load it (never here: no patch is ever loaded).
package com.tencent.tinker.lib.service;

import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class DefaultTinkerResultService extends AbstractResultService {
    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    public void deleteRawPatchFile(File rawFile) {
        SharePatchFileUtil.safeDeleteFile(rawFile);
    }

    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
