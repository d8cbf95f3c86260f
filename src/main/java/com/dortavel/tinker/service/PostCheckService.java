/*
 * Performs the same server patch check as CheckService, but as a BasePostTask run by an
 * IPostService, taking its Context from the task. run sends the channel and the loaded patch
 * version (0 when none is loaded). The requestListener field receives the reply, parses it and
 * starts TinkerApplyService when the server reports a patch.
 */
package com.dortavel.tinker.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.SystemApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.PackInfoEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;
import com.dortavel.tinker.util.BuildInfo;
import com.tencent.tinker.lib.tinker.Tinker;

public class PostCheckService extends BasePostTask {

    /**
     * Returns an empty Intent with no component or extras.
     */
    public static Intent getIntent() {
        return new Intent();
    }

    public PostCheckService(IPostService service, Intent intent) {
        super(service, intent);
    }

    @Override
    public void run() {
        checkPath();
    }

    private void checkPath(){
        Tinker tinker = Tinker.with(getContext().getApplicationContext());
        int patchVersion = 0;
        // Only a loaded patch has a package config; its patchVersion entry must parse as a decimal
        // int.
        if(tinker.isTinkerLoaded()){
            //is enable
            //判断是否开启补丁，获取补丁信息
            patchVersion =Integer.parseInt(tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion"));
        }
        SystemApi.getPackInfo(BuildInfo.channel, patchVersion, requestListener);


    }


    /**
     * Kept as a field so each request from this task reports to the same observer; failures are
     * dropped in onError and trigger nothing.
     */
    private StringObserver requestListener = new StringObserver() {

        @Override
        public void onNext(final String result) {
            checkPatchOption(result);
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    final void checkPatchOption(String result)
    {
        LogUtils.logWtf("checkPatchOption", result);
        // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson can
        // fill Data as a PackInfoEntity.
        JsonResponse<PackInfoEntity, String> response = new Gson().fromJson(result,
                new TypeToken<JsonResponse<PackInfoEntity, String>>() {
                }.getType());

        // Apply only on status 200 with Data present, passing the server's version, Wi-Fi flag,
        // rollback flag and URL along with the external storage temp directory as the save
        // location.
        if(response.StatsCode == 200 && response.Data != null)
        {
            TinkerApplyService.startApplyTinker(getContext(),response.Data.PackVersion,
                    response.Data.IsWifi,response.Data.IsRollback,response.Data.DownloadUrl, FileUtils.getExternalStoragePath() + "/dongdongbroker/temp/");
        }
    }
}
