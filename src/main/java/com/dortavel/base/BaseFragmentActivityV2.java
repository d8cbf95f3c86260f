/*
 * Generic base for MVP activities, typed by presenter P and view U. It keeps the activity on
 * ActivityStack between onCreate and onDestroy, and on creation it loads the stored user, screen
 * size, input-method manager and the dk_xmpp_status preferences; it also resets font scaling to
 * the default. Each onResume reports to the Baidu and Umeng analytics, starts GetTokenService when
 * the saved token date is not today, reloads the user before any pending AppContext jump, and
 * restarts from the launch screen while AppContext.isInit is 0. The loading-dialog helpers wrap a
 * single public dialog.
 */
package com.dortavel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragmentActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.service.AppContext;
import com.dortavel.service.GetTokenService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivityV2<
        P extends Presenter,
        U extends MvpView
        >
        extends BaseMvpFragmentActivity<P, U> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance()
                     .push(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                          .getMetrics(dm);
        // 屏幕宽度（像素）
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        dk_user = new UserSettingsStore(getApplicationContext());
        user = dk_user.getUser();
        // A separate preference file for XMPP status, private to this class.
        dk_xmpp = new PreferenceStore(getApplicationContext(),
                "dk_xmpp_status");
    }

    // 字体缩放不为1时恢复默认配置，使字体大小不随系统设置改变
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Exact check again: a fontScale of 1.15 replaces the shared configuration with defaults,
        // so the next call sees 1 and returns early.
        if (res.getConfiguration().fontScale == 1)
            return res;
        Configuration config = new Configuration();    //获得设置对象
        config.setToDefaults();    //清除设置
        res.updateConfiguration(config,
                res.getDisplayMetrics());
        return res;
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
        ActivityStack.getInstance()
                     .remove(this);
        // Asks for a garbage collection once the activity has left the stack; the runtime may
        // ignore the request.
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isOutApp is set only when the whole app is in the background, and it is not cleared
        // here.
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
        PreferenceStore config = new PreferenceStore(this, "dk_Token");
        String LastTimeGetToken = "";
        try {
            LastTimeGetToken = config.getString("LastTimeGetToken",
                    "");// 上次获取token（1天只获取一次）
        } catch (Exception e) {
        }
        String date = DateUtils.formatChineseDate(System.currentTimeMillis());
        // A missing key, a read failure or yesterday's stored date all differ from today's
        // formatted date and start GetTokenService with getCount 1. This method never writes the
        // key.
        if (!date.equals(LastTimeGetToken)) {
            Intent i_getToken = new Intent(this, GetTokenService.class);
            i_getToken.putExtra("getCount", 1);
            startService(i_getToken);
        }
        try {
            // Reloads the user on each resume so the phone-number check sees any change since
            // onCreate. A null or empty phone number skips the skipType 1 jump, and both flags are
            // still cleared.
            user = dk_user.getUser();
            if (AppContext.bSkipActivity) {
                if (user != null && !TextUtils.isEmpty(user.getPhoneNumber())
                        && AppContext.skipType == 1) {
                    ActivityNavigator.startMyLookHouseDefault(this);
                }
                if (AppContext.skipType == 4) {
                    if (!TextUtils.isEmpty(AppContext.url))
                        ActivityNavigator.startBrowser(this, AppContext.url);
                }
                AppContext.skipType = 0;
                AppContext.bSkipActivity = false;
            }
            // Looked up again on every resume from the current layout; either view stays null when
            // the layout lacks its id.
            tv_status_tip = (FontTextView) findViewById(R.id.tv_nologin_tip);
            pro_login_status = (ProgressBar) findViewById(R.id.pro_login_status);
            // While AppContext.isInit is 0, the launch intent is started with CLEAR_TOP unless
            // com.dortavel.dongdong.LoadActivity is on top, and return ends onResume either way.
            // Exceptions in this block are printed and ignored.
            if (AppContext.isInit == 0) {
                if (!ActivityUtils.isTopActivityClass(
                        "com.dortavel.dongdong.LoadActivity",
                        getApplicationContext())) {
                    Intent intentLoad = getPackageManager()
                            .getLaunchIntentForPackage(getPackageName());
                    intentLoad.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentLoad);
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出加载层
     */
    public void createLoadingDialog(Context context, String message) {
        try {
            // Each call replaces loadingDialog, so cancleLoadingDialog reaches only the newest
            // one; failures while showing are printed, not thrown.
            loadingDialog = new LoadingDialog(context, message);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 去除加载层
     */
    public void cancleLoadingDialog() {

        // Cancels any dialog ever created, whether or not it is still showing.
        if (loadingDialog != null) {
            loadingDialog.cancel();

        }
    }

    public  LoadingDialog loadingDialog;
    protected int         screenWidth; // 屏幕宽（像素，如：480px）
    protected int         screenHeight;// 屏幕高（像素，如：800px）
    //    XMPP状态SharePreference
    private PreferenceStore dk_xmpp;
    private Context         mContext;
    private FontTextView    tv_status_tip;// 登录提示
    private ProgressBar     pro_login_status;// 登录提示progressBar
    public  User            user;
    public  UserSettingsStore dk_user;
    protected       InputMethodManager imm;
}
