/*
 * Started service that fetches the server token and applies the reply. onStartCommand takes a
 * "getCount" extra and calls requestToken; the reply reaches TokenSubscriber, and
 * TokenRetryHandler is built with this service. handleTokenResponse parses the JSON, and on status
 * 200 saves the token, the clock difference, the upload URL and the report list into "dk_Token".
 * It then checks versions: a banned build or one below the lowest allowed version opens a forced
 * update, while a newer optional version is saved to "dk_Update" and either shown at once or
 * deferred while the loading screen is on top.
 */
package com.dortavel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dortavel.api.SystemApi;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TokenEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;

import java.util.List;

public class GetTokenService extends Service {
    public GetTokenService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Overwritten from the "getCount" extra (default 1) on every start with a non-null intent.
     */
    int tokenRequestCount = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logVerbose("GetTokenService", "GetTokenService onStartCommand start");
        // A null intent, as delivered when the system restarts the service, skips the request.
        if (intent != null) {
            tokenRequestCount = intent.getIntExtra("getCount", 1);
            requestToken();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void requestToken() {
        SystemApi.getToken(tokenCallback);
    }

    Handler handler = new TokenRetryHandler(this);

    private StringObserver tokenCallback = new TokenSubscriber(this);

    /**
     * 处理返回结果
     */
    final void handleTokenResponse(String response) {
        // TokenTypeToken supplies the full generic type, so Gson can build TokenEntity inside the
        // JsonResponse.
        JsonResponse<TokenEntity, String> tokenResponse = (JsonResponse<TokenEntity, String>) new com.google.gson.Gson().fromJson(
                response, new TokenTypeToken(this).getType());
        if (tokenResponse.StatsCode == 200) {
            // differTime is local time minus server time in milliseconds; for example local
            // 12:00:05 against server 12:00:00 gives 5000, stored as the string "5000".
            long differTime = DateUtils.parseDateTime(
                    DateUtils.getCurrentDateTime()).getTime()
                    - DateUtils.parseDateTime(tokenResponse.Data.Time).getTime();
            // 保存
            PreferenceStore token = new PreferenceStore(getApplicationContext(),
                    "dk_Token");
            token.putString3("TokenName", tokenResponse.Data.TokenName);
            token.putString3("TokenValue", tokenResponse.Data.TokenValue);
            token.putString3("DifferTime", String.valueOf(differTime));
            token.putString3("ServiceTime", tokenResponse.Data.Time);
            token.putString3("LastTimeGetToken", DateUtils.formatChineseDate(System.currentTimeMillis()));
            token.putString3("FileUploadUrl", tokenResponse.Data.GroupFileUploadUrl);

            //保存举报信息
            if (tokenResponse.Data.ReportList != null && tokenResponse.Data.ReportList.size() > 0) {
                // The count is stored as a long under "ReportList" and the entries as
                // Report_Text0..n-1 and Report_Url0..n-1; a null or empty list leaves previously
                // saved entries untouched.
                token.putLong2("ReportList", (long) tokenResponse.Data.ReportList.size());
                for (int i = 0; i < tokenResponse.Data.ReportList.size(); i++) {
                    token.putString3("Report_Text" + i, tokenResponse.Data.ReportList.get(i).Text);
                    token.putString3("Report_Url" + i, tokenResponse.Data.ReportList.get(i).Url);
                }
            }
            //IsBanVersion为true或低于最低版本就强制升级
            try {
                // A forced update returns at once, so the optional-update check below is skipped.
                if (tokenResponse.Data.IsBanVersion || AppContext.versionCode < tokenResponse.Data.LowerestVersionCode) {
                    ActivityNavigator.startUpdate(this, tokenResponse.Data.UpdateLog, tokenResponse.Data.DownloadUrl, true);
                    return;
                } else {
                    // AppVersionCode arrives as text; if it is not a number, parseFloat throws and
                    // the catch below skips the optional-update check.
                    float newVersion = Float.parseFloat(tokenResponse.Data.AppVersionCode);
                    // 版本检测
                    if (AppContext.versionCode < newVersion) {
                        PreferenceStore update = new PreferenceStore(
                                getApplicationContext(), "dk_Update");
                        update.putString3("UpdateLog",
                                tokenResponse.Data.UpdateLog);
                        update.putString3("DownloadUrl",
                                tokenResponse.Data.DownloadUrl);
                        AppContext.isUpdate = true;
                        // While LoadActivity is on top, only isShowUpdate is set, for the update
                        // to be shown later; on any other screen the non-forced update screen
                        // opens now.
                        if (getTopActivityClassName().equals("com.dortavel.dongdongbroker.LoadActivity")) {
                            AppContext.isShowUpdate = true;
                        } else {
                            ActivityNavigator.startUpdate(this, tokenResponse.Data.UpdateLog, tokenResponse.Data.DownloadUrl, false);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks for one running task and returns the class name of the top activity in it.
     */
    private String getTopActivityClassName() {
        ActivityManager activityManager = (ActivityManager) GetTokenService.this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        return topActivity.getClassName();
    }
}
