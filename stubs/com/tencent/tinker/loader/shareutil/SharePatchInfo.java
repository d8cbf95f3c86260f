// Stand-in for Tinker's SharePatchInfo: the old and new patch versions of a patch directory.
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
    public String oldVersion;
    public String newVersion;

    public SharePatchInfo(String oldVersion, String newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    @Override
    public String toString() {
        return "old:" + oldVersion + ", new:" + newVersion;
    }
}
