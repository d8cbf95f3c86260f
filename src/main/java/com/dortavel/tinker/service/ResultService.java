/*
 * Receives the outcome of a Tinker patch merge, cleans up after a success and ends the app process
 * so the new patch can take effect. After a successful merge the raw downloaded patch file is
 * deleted. If the base class says the process must be killed, the kill happens at once when
 * TinkerUtils.isChecked() is true. Otherwise it is deferred until the screen turns off, through
 * the nested ScreenState receiver. A failed merge is only logged.
 */
package com.dortavel.tinker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.tinker.util.TinkerUtils;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * interface tinker result service
 */
public class ResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(PatchResult result) {
        // A null result carries nothing to act on and is ignored without logging.
        if (result == null) {
            return;
        }

        LogUtils.logWarning(TAG,"SampleResultService receive result:" + result.toString());

        // Stops the separate patch service process before any cleanup or restart of this one.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {//合并成功
            // rawPatchFilePath is the downloaded file given to the installer; after a successful
            // merge it is no longer needed.
            File file = new File(result.rawPatchFilePath);
            if (file.exists()) {
                // 成功合并了，删除原始补丁文件
                LogUtils.logWarning(TAG,"save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(file);
            }
            // A false result leads to the else branch, where the running process already has this
            // patch version and is left alone.
            if (checkIfNeedKill(result)) {
                if (TinkerUtils.isChecked()) {
                    LogUtils.logWarning(TAG,"it is in background, just restart process");
                    restartProcess();
                }
                else {
                    // 等待锁屏后再重启进程
                    LogUtils.logWarning(TAG,"tinker wait screen to restart process");
                    // The ScreenState object is not kept; its receiver stays registered on the
                    // application context until the first screen-off broadcast arrives.
                    new ScreenState(getApplicationContext(), new ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }
            }
            else {
                // 不需要杀进程
                LogUtils.logWarning(TAG,"I have already install the newly patch version!");
            }
        }
    }

    /**
     * Killing this process's own pid ends the app; the merged patch is loaded the next time the
     * app process starts.
     */
    final void restartProcess()
    {
        LogUtils.logWarning(TAG,"app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Registers a one-shot receiver for ACTION_SCREEN_OFF and calls the given callback once when
     * that broadcast arrives.
     */
    static class ScreenState
    {
        interface IOnScreenOff
        {
            void onScreenOff();
        }

        ScreenState(Context context, final IOnScreenOff onScreenOffInterface)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent is treated as having no matching action and is only logged.
                    String action = intent == null ? "" : intent.getAction();
                    LogUtils.logFormattedDebug(TAG,"ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering before the callback makes this one-shot, so later
                        // screen-off events cannot restart the process again.
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
