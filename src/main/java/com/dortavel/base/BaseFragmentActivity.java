/*
 * Activity base that keeps itself on ActivityStack from onCreate to onDestroy, loads the stored
 * user, screen size and input-method manager on creation, and resets font scaling to the default.
 * Each onResume reports to the Baidu and Umeng analytics, starts GetTokenService when the saved
 * token date is not today, runs any pending jump set in AppContext, and returns to the launch
 * screen while AppContext.isInit is 0. Static fields hold one form's state shared between screens,
 * and the loading-dialog helpers serve subclasses.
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
import com.dortavel.base.mvp.view.SwipeBackFragmentActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.service.AppContext;
import com.dortavel.service.GetTokenService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BaseFragmentActivity
        extends SwipeBackFragmentActivity
        implements Refreshable {

    private static final String TAG = "BaseFragmentActivity";
    private LoadingDialog        dialog;
    public  UserSettingsStore    dk_user;
    public  User                 user;
    public  InputMethodManager   imm;
    public  ProgressBar          pro_login_status;// 登录提示progressBar
    protected int screenWidth; // 屏幕宽（像素，如：480px）
    protected int screenHeight;// 屏幕高（像素，如：800px）

    // Form state shared by the house-source publishing steps (HouseSourceAdd*, KnockHouseSourceAdd*).
    public static SourceDetailEntity detail = new SourceDetailEntity();
    /** The form as it stood when a new source was opened; leaving unchanged needs no confirmation. */
    public static SourceDetailEntity tempDetail = new SourceDetailEntity();
    /**
     * Static like detail, so all instances and subclasses see the same lists for the life of the
     * process; nothing in this class clears them.
     */
    public static ArrayList<SourceImageListEntity> houseTypeImg = new ArrayList<SourceImageListEntity>();
    public static ArrayList<SourceImageListEntity> indoorImg = new ArrayList<SourceImageListEntity>();
    public static ArrayList<SourceImageListEntity> deleteImg = new ArrayList<SourceImageListEntity>();
    public static ArrayList<SourceImageListEntity> tempHousePic = new ArrayList<SourceImageListEntity>();
    public static String tempEditText = "";
    public static String addMessage = "";
    /**
     * SourceId and databaseId start at 0 and both flags start at false until some screen sets
     * them.
     */
    public static int SourceId;
    public static int databaseId;
    public static boolean isDraftEdit;
    public static boolean isShowDraft;


    @Override
    public void refresh(Object... params) {

    }

    public void reloading(Object... params) {

    }

    //    弹出加载层
    public void createLoadingDialog(Context context, String message) {
        // There is no null check or try here, so a failure while showing reaches the caller. Each
        // call replaces dialog, leaving only the newest one reachable by cancleLoadingDialog.
        dialog = new LoadingDialog(context, message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    //    去除加载层
    public void cancleLoadingDialog() {

        // Cancels any dialog ever created, whether it is showing or not.
        if (dialog != null) {
            dialog.cancel();

        }
    }

    // 字体缩放不为1时恢复默认配置，使字体大小不随系统设置改变
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Exact comparison. With fontScale 1.3 the check fails and the shared Resources get a
        // default Configuration whose fontScale is 1, so later calls return early here.
        if (res.getConfiguration().fontScale == 1)
            return res;
        Configuration config = new Configuration();    //获得设置对象
        config.setToDefaults();    //清除设置
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed on creation and removed in onDestroy, so the stack tracks this activity while it
        // lives.
        ActivityStack.getInstance()
                     .push(this);

        dk_user = new UserSettingsStore(getApplicationContext());
        // user is read only here, so the jump check in onResume uses the value from creation.
        user = dk_user.getUser();

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                          .getMetrics(dm);
        // 屏幕宽度（像素）
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例

    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // A missing key or a read failure leaves the empty default, which counts as not fetched
        // today.
        PreferenceStore config = new PreferenceStore(this, "dk_Token");
        String LastTimeGetToken = "";
        try {
            LastTimeGetToken = config.getString("LastTimeGetToken", "");// 上次获取token（1天只获取一次）
        } catch (Exception e) {
        }
        String date = DateUtils.formatChineseDate(System.currentTimeMillis());
        // Any difference from today's formatted date, such as yesterday's stored date, starts
        // GetTokenService with getCount 1. This method only reads the key and never writes it.
        if (!date.equals(LastTimeGetToken)) {
            Intent i_getToken = new Intent(this, GetTokenService.class);
            i_getToken.putExtra("getCount", 1);
            startService(i_getToken);
        }
        try {
            // Pending jump: skipType 1 calls startMyLookHouseDefault only for a user with a phone
            // number, and skipType 4 opens AppContext.url when it is non-empty. A null user or
            // phone number skips the skipType 1 jump, and the flags are still cleared.
            if (AppContext.bSkipActivity) {
                if (user != null && user.getPhoneNumber() != null && user.getPhoneNumber()
                        .length() > 0 && AppContext.skipType == 1) {
                    ActivityNavigator.startMyLookHouseDefault(this);
                }
                if (AppContext.skipType == 4) {
                    if (!TextUtils.isEmpty(AppContext.url))
                        ActivityNavigator.startBrowser(this, AppContext.url);
                }
                AppContext.skipType = 0;
                AppContext.bSkipActivity = false;
            }
            // While AppContext.isInit is 0, the app's launch intent is started with CLEAR_TOP
            // unless LoadActivity is already on top, and return ends onResume either way. Any
            // exception in this block is printed and ignored.
            if (AppContext.isInit == 0) {
                if (!ActivityUtils.isTopActivityClass(
                        "com.dortavel.dongdongbroker.LoadActivity",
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

    @Override
    protected void onStop() {
        super.onStop();
        // isOutApp is set only once the whole app has left the foreground, and this class never
        // sets it back.
        if (!ActivityUtils.isAppInForeground(getApplicationContext())) {
            LogUtils.logVerbose(TAG, "onStop()");
            AppContext.isOutApp = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance()
                     .remove(this);
    }

    /**
     * Enabled for every subclass that does not override it.
     */
    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }
}
