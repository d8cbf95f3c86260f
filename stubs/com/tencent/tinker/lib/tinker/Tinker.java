// Stand-in for Tinker's Tinker: the one instance that holds what TinkerInstaller installed; no patch is ever
// loaded in this runtime, so isTinkerLoaded() stays false.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class Tinker {
    private static Tinker sInstance;

    private final Context context;
    private final File patchDirectory;
    private LoadReporter loadReporter;
    private PatchReporter patchReporter;
    private PatchListener listener;
    private Class<? extends AbstractResultService> resultServiceClass = DefaultTinkerResultService.class;
    private AbstractPatch upgradePatch = new UpgradePatch();
    private final TinkerLoadResult tinkerLoadResult = new TinkerLoadResult();
    private int tinkerFlags;
    private boolean installed;

    private Tinker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchDirectory = SharePatchFileUtil.getPatchDirectory(this.context);
        this.loadReporter = new DefaultLoadReporter(this.context);
        this.patchReporter = new DefaultPatchReporter(this.context);
        this.listener = new DefaultPatchListener(this.context);
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context);
        }
        return sInstance;
    }

    synchronized void install(int tinkerFlags, LoadReporter loadReporter, PatchReporter patchReporter,
                              PatchListener listener, Class<? extends AbstractResultService> resultServiceClass,
                              AbstractPatch upgradePatch) {
        this.tinkerFlags = tinkerFlags;
        this.loadReporter = loadReporter;
        this.patchReporter = patchReporter;
        this.listener = listener;
        this.resultServiceClass = resultServiceClass;
        this.upgradePatch = upgradePatch;
        this.installed = true;
    }

    public Context getContext() {
        return context;
    }

    public boolean isTinkerInstalled() {
        return installed;
    }

    public boolean isTinkerEnabled() {
        return tinkerFlags != 0;
    }

    /**
     * Always false in this stub, so callers never see a loaded patch; Tinker's own returns true
     * once a patch has been loaded into the process.
     */
    public boolean isTinkerLoaded() {
        return false;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return tinkerLoadResult;
    }

    public LoadReporter getLoadReporter() {
        return loadReporter;
    }

    public PatchReporter getPatchReporter() {
        return patchReporter;
    }

    public PatchListener getPatchListener() {
        return listener;
    }

    public Class<? extends AbstractResultService> getResultServiceClass() {
        return resultServiceClass;
    }

    public AbstractPatch getUpgradePatch() {
        return upgradePatch;
    }

    public File getPatchDirectory() {
        return patchDirectory;
    }

    /** Size of the patch directory in kilobytes. */
    public long getTinkerRomSpace() {
        return size(patchDirectory) / 1024;
    }

    public void cleanPatch() {
        delete(patchDirectory);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        SharePatchFileUtil.safeDeleteFile(file);
    }
}
