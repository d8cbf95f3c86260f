// Stand-in for Tinker's TinkerInstaller: installs the reporters, listener, result service and patch into Tinker,
// and hands a received patch to the installed listener.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerInstaller {
    public static Tinker install(ApplicationLike applicationLike, LoadReporter loadReporter, PatchReporter patchReporter,
                                 PatchListener listener, Class<? extends AbstractResultService> resultServiceClass,
                                 AbstractPatch upgradePatchProcessor) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        // Unlike Tinker's own installer, this never reads the load result intent, so the installed
        // load reporter gets no onLoadResult call here.
        tinker.install(applicationLike.getTinkerFlags(), loadReporter, patchReporter, listener, resultServiceClass,
                upgradePatchProcessor);
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker.with(context).getPatchListener().onPatchReceived(patchLocation);
    }

    public static void cleanPatch(Context context) {
        Tinker.with(context).cleanPatch();
    }
}
