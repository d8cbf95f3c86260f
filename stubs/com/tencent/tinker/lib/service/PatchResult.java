// Stand-in for Tinker's PatchResult: the outcome of one patch attempt.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public Throwable e;
    public String patchVersion;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", costTime=" + costTime + ", patchVersion=" + patchVersion + ", e=" + e + "}";
    }
}
