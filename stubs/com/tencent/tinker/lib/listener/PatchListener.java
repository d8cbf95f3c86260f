// Stand-in for Tinker's PatchListener: receives a new patch file.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
    int onPatchReceived(String path);
}
