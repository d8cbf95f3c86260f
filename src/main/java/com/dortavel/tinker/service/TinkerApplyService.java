/*
 * Downloads a hot patch file and hands it to Tinker for installation, or removes the installed
 * patch when told to roll back. Callers start it with startApplyTinker, which packs the version,
 * Wi-Fi flag, rollback flag, URL and target directory into intent extras. onHandleIntent copies
 * them into fields that downLoadPatch and ApplyPatch then read. A download only happens when the
 * server's version is strictly greater than the one currently loaded.
 */
package com.dortavel.tinker.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.file.IoUtils;
import com.dortavel.service.AppContext;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tinker补丁应用服务
 */
public class TinkerApplyService extends IntentService {
    private final static String EXTRA_PATCHVERSION = "patchVersion";

    private final static String EXTRA_ISWIFI = "isWifi";

    private final static String EXTRA_ISROLLBACK = "isRollback";

    private final static String EXTRA_DOWNLOADURL = "downloadUrl";

    private final static String EXTRA_PATH = "path";

    /**
     * These fields hold the values of the intent now being handled; IntentService handles intents
     * one at a time on one worker thread.
     */
    private int patchVersion = 0;

    private boolean isWifi = false;

    private boolean isRollback = false;

    private String downloadUrl = "";

    private String path = "";


    /**
     * 开启Tinker补丁应用服务
     * @param context 上下文 {@link Context }
     * @param patchVersion 需要应用的补丁版本
     * @param isWifi 是否仅在Wi-Fi下下载补丁
     * @param isRollback 是否回滚
     * @param downloadUrl 补丁下载路径
     * @param path 补丁保存目录
     */
    public static void startApplyTinker(Context context, int patchVersion, boolean isWifi, boolean isRollback, String downloadUrl, String path) {
        Intent intent = new Intent(context, TinkerApplyService.class);
        intent.putExtra(EXTRA_ISWIFI, isWifi);
        intent.putExtra(EXTRA_ISROLLBACK, isRollback);
        intent.putExtra(EXTRA_PATCHVERSION, patchVersion);
        intent.putExtra(EXTRA_DOWNLOADURL, downloadUrl);
        intent.putExtra(EXTRA_PATH, path);
        // Each start queues an intent; the worker processes queued intents one after another.
        context.startService(intent);
    }

    public TinkerApplyService() {
        super("TinkerApplyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null)
        {
            patchVersion = intent.getIntExtra(EXTRA_PATCHVERSION, 0);
            isWifi = intent.getBooleanExtra(EXTRA_ISWIFI,false);
            isRollback = intent.getBooleanExtra(EXTRA_ISROLLBACK,false);
            downloadUrl = intent.getStringExtra(EXTRA_DOWNLOADURL);
            path = intent.getStringExtra(EXTRA_PATH);
        }

        // Rollback takes precedence over any version: the current patch is cleaned and nothing is
        // downloaded.
        if(isRollback) {
            // 如果回滚，就要清除补丁
            Tinker.with(getApplicationContext()).cleanPatch();
            return;
        }

        Tinker tinker = Tinker.with(getApplicationContext());
        int currentPatchVersion = 0;
        if(tinker.isTinkerLoaded()){
            //is enable
            currentPatchVersion = Integer.parseInt(tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion"));
        }
        // Example: loaded version 3 and server version 5 start a download. Equal versions, or a
        // server version of 0 with nothing loaded, do nothing.
        if(currentPatchVersion < patchVersion) {// 如果当前的补丁版本小于最新的补丁版本 进行下载并安装补丁
            downLoadPatch();
        }
    }

    private void downLoadPatch() {
        // With isWifi set, the download only goes ahead when NetworkUtil reports network type 1;
        // an empty target path also stops it.
        if(isWifi && NetworkUtil.getNetworkType(getApplicationContext())!= 1)
            return;

        if(TextUtils.isEmpty(path))
            return;


        File f = new File(path);
        if(!f.exists()) {
            f.mkdirs();
        }
        // path is used as a plain prefix, so it must end with a separator, as the callers'
        // ".../temp/" value does. For example, Tinker ID abc and version 5 give path + "abc_5".
        final String patchPath = path + ShareTinkerInternals.getManifestTinkerID(getApplicationContext())
                + "_" + patchVersion ;
        File patchFile = new File(patchPath);

        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try{
            con = (HttpURLConnection) new URL(downloadUrl).openConnection();
            is = con.getInputStream();
            fos = new FileOutputStream(patchFile);
            byte buf[] = new byte[1024*4];
            con.connect();
            int res=con.getResponseCode();
            // Only statuses below 400 copy the body, in 4 KB chunks until read returns 0 or -1.
            if(res < 400) {
                while (is != null) {
                    int num = is.read(buf);
                    if (num <= 0)
                        break;
                    // 写到本地

                    fos.write(buf, 0, num);
                }
            }

            //断开连接
            con.disconnect();
            // Streams are closed before installing so the patch file is fully written; the finally
            // block closes them again quietly.
            fos.close();
            if(is != null)
                is.close();
            ApplyPatch(patchPath);
        }
        catch (Exception e) {
            // Any exception in the try, including one from ApplyPatch, deletes the patch file so
            // no partial download remains.
            FileUtils.deleteFileWithMedia(patchFile,this);
            e.printStackTrace();
        }
        finally {
            IoUtils.closeQuietly(fos, is);
            if(con != null) {
                con.disconnect();
            }
        }
    }

    private void ApplyPatch(String path)
    {
        // Records a statistics event with the app version code and patch version, then passes the
        // file to Tinker, which merges it in a separate patch process.
        StatService.onEvent(this, "0001", AppContext.versionCode+"_补丁版本:"+patchVersion, 1);
        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), path);
    }
}
