/*
 * Generic MVP base activity on the compat stack that keeps itself in ActivityStack from onCreate
 * to onDestroy, loads a UserSettingsStore and its user, and keeps the default font scale. onResume
 * reports to both analytics agents and starts GetTokenService whenever today's formatted date
 * differs from LastTimeGetToken, with no extra global switch. It then reloads the user, consumes a
 * pending AppContext jump and relaunches the app while AppContext.isInit is 0. onStop marks
 * AppContext.isOutApp once the app leaves the foreground, and no options menu is shown.
 */
package com.dortavel.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpCompatActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.service.AppContext;
import com.dortavel.service.GetTokenService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity2<P extends Presenter, U extends MvpView> extends BaseMvpCompatActivity<P, U> {

    public UserSettingsStore dk_user;
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // The store gets the application context rather than this activity.
        dk_user = new UserSettingsStore(getApplicationContext());
        user = dk_user.getUser();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Any fontScale other than exactly 1 resets the shared Resources to a default
        // Configuration, so later calls return early and text ignores the system font size.
        if (configuration.fontScale == 1) {
            return resources;
        } else {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate.
        ActivityStack.getInstance().removeActivity(this);
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!ActivityUtils.isAppInForeground(getApplicationContext())) {
            LogUtils.logVerbose("BaseFragmentActivity", "onStop()");
            AppContext.isOutApp = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        PreferenceStore pre = new PreferenceStore(this, "dk_Token");
        String lastTime;
        try {
            lastTime = pre.getString("LastTimeGetToken","");
        }catch (Exception e){
            lastTime = "";
        }
        // A stored date that differs from today's formatted date, or a missing one, starts
        // GetTokenService with getCount 1.
        if (!DateUtils.formatChineseDate(System.currentTimeMillis()).equals(lastTime)) {
            Intent getTokenServer = new Intent(this, GetTokenService.class);
            getTokenServer.putExtra("getCount", 1);
            startService(getTokenServer);
        }
        try {
            // Reloaded before the jump check. A null user or phone number skips only the
            // type-1 jump.
            user = dk_user.getUser();
            if (AppContext.bSkipActivity) {
                if(user != null && !TextUtils.isEmpty(user.getPhoneNumber())){
                    if(AppContext.skipType == 1){  //如果跳转到我的约看界面
                        ActivityNavigator.startMyLookHouseDefault(this);
                    }
                }
                // Type 4 needs a non-empty AppContext.url; types other than 1 and 4 open nothing.
                if(AppContext.skipType == 4 && !TextUtils.isEmpty(AppContext.url)) {
                    ActivityNavigator.startBrowser(this, AppContext.url);
                }
                // Both flags are cleared whether or not a screen opened, so the pending jump is
                // handled on one resume only.
                AppContext.skipType = 0;
                AppContext.bSkipActivity = false;
            }
            // No relaunch when LoadActivity is already on top; otherwise the launch intent with
            // FLAG_ACTIVITY_CLEAR_TOP restarts the app.
            if(AppContext.isInit == 0) {
                if(!ActivityUtils.isTopActivityClass("com.dortavel.dongdong.LoadActivity",getApplicationContext())) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
