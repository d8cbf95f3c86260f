/*
 * Base activity that keeps itself in ActivityStack from onCreate to onDestroy. In onCreate it
 * caches the input method manager, the screen size in pixels, the user settings store and the
 * broker info, and getResources pins the font scale to the default. onResume reports to both
 * analytics agents and starts GetTokenService when AppContext.isGetBaseActivityToken is set and
 * today's formatted date differs from the stored LastTimeGetToken. It then consumes a pending
 * AppContext jump and relaunches the launch entry while AppContext.isInit is 0. Subclasses also
 * get loading-dialog, certification popup and dialog, keyboard and logout helpers, plus empty
 * refresh and reloading hooks.
 */
package com.dortavel.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.dortavel.api.UserApi;
import com.dortavel.base.mvp.view.SwipeBackActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.login.ImLoginService;
import com.dortavel.service.AppContext;
import com.dortavel.service.GetTokenService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SwipeBackActivity implements Refreshable {

    private static final String TAG = "BaseActivity";
    /**
     * Broker info read once in onCreate and not refreshed on resume; use getLoginUser for the
     * current value.
     */
    public User user;
    public UserSettingsStore dk_user;
    /**
     * Replaced by each createLoadingDialog call, so cancleLoadingDialog only closes the most
     * recently created dialog.
     */
    public LoadingDialog loadingDialog;
    public InputMethodManager imm;
    public ProgressBar pro_login_status;//给子类使用的ProgressBar
    /**
     * Null until initCertificationPop runs, so that method must be called before this popup is
     * shown.
     */
    public PopupWindow certificationPopWindow;

    public boolean openClickSwitch = true;

    private View certificationView;
    private LayoutInflater inflater;
    private FontTextView tv_prompt;
    Button btn_cancel;
    Button btn_confirm;

    /**
     * screen height
     */
    protected int screenHeight;
    /**
     * screen width
     */
    protected int screenWidth;

    /**
     * Filled from the default display in onCreate; screenWidth and screenHeight are its pixel
     * sizes at that moment.
     */
    protected DisplayMetrics dm;

    /**
     * Reads broker info again on each call, so it can differ from the user field cached in
     * onCreate.
     */
    public User getLoginUser() {
        return BrokerHelper.getBrokerInfo(BaseActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so each instance stays in the stack from
        // creation until destroy.
        ActivityStack.getInstance().addActivity(BaseActivity.this);
        imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕分辨率
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        dk_user = BrokerHelper.getDaoManager(this);
        user = BrokerHelper.getBrokerInfo(this);
        openClickSwitch = true;
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }

    /**
     * Only a fontScale of exactly 1 returns untouched. Any other value, for example 1.15 from a
     * larger system font, makes the shared Resources take a fresh default Configuration whose
     * fontScale is 1. Later calls then take the first branch and text ignores the system font
     * size.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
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
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(BaseActivity.this);
        System.gc();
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
        // Token refresh is checked only while this global flag is set; if LastTimeGetToken already
        // equals today's formatted date, no service is started.
        if (AppContext.isGetBaseActivityToken) {
            PreferenceStore pre = new PreferenceStore(this, "dk_Token");
            String lastTime;
            try {
                lastTime = pre.getString("LastTimeGetToken","");
            }catch (Exception e){
                e.printStackTrace();
                lastTime = "";
            }
            if (!DateUtils.formatChineseDate(System.currentTimeMillis()).equals(lastTime)) {
                getToken();
            }
        }
        // Any exception from the jump or relaunch below is printed and swallowed, so onResume
        // still completes.
        try {
            if (AppContext.bSkipActivity) {
                // A null user or phone number skips only the type 1 jump.
                User loginUser = getLoginUser();
                if(loginUser != null && loginUser.getPhoneNumber() != null
                        && loginUser.getPhoneNumber().length()>0) {
                    if (AppContext.skipType == 1) {  //如果跳转到我的约看界面
                        ActivityNavigator.startMyLookHouseDefault(this);
                    }
                }
                // Type 4 opens AppContext.url in the browser only when it is non-empty; types
                // other than 1 and 4 start nothing.
                if(AppContext.skipType == 4 && !TextUtils.isEmpty(AppContext.url)) {
                    ActivityNavigator.startBrowser(this, AppContext.url);
                }
                // Both flags are cleared whether or not a screen was started, so the pending jump
                // is handled on one resume only.
                AppContext.skipType = 0;
                AppContext.bSkipActivity = false;
            }
            // While AppContext.isInit is 0 the app restarts from its launch intent unless
            // LoadActivity is already on top. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
            // forward and removes the activities above it.
            if(AppContext.isInit == 0)
            {
                if(!ActivityUtils.isTopActivityClass("com.dortavel.dongdongbroker.LoadActivity",getApplicationContext()))
                {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // AppContext.isOutApp is only set here, never cleared, once the app has left the
        // foreground.
        if (!ActivityUtils.isAppInForeground(getApplicationContext())) {
            LogUtils.logVerbose("BaseFragmentActivity", "onStop()");
            AppContext.isOutApp = true;
        }
    }


    /**
     * 初始化认证气泡
     */
    public void initCertificationPop() {
        // Builds a focusable full-screen popup from pop_prompt_box and fills its prompt and both
        // button labels from string resources.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        certificationView = inflater.inflate(R.layout.pop_prompt_box, null, false);
        certificationPopWindow = new PopupWindow(certificationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tv_prompt = (FontTextView) certificationView.findViewById(R.id.tv_prompt);
        btn_confirm = (Button) certificationView.findViewById(R.id.btn_confirm);
        btn_cancel = (Button) certificationView.findViewById(R.id.btn_cancel);
        tv_prompt.setText(getResources().getText(R.string.certification_prompt));
        btn_confirm.setText(getResources().getText(R.string.certification_confirmt));
        btn_cancel.setText(getResources().getText(R.string.certification_cancel));
        btn_confirm.setOnClickListener(mPopClickListener);
        btn_cancel.setOnClickListener(mPopClickListener);
    }

    /**
     * Instance field initializers run before onCreate, so this listener exists by the time
     * initCertificationPop attaches it to both buttons.
     */
    private View.OnClickListener mPopClickListener = new CertificationPopClickListener(this);

    /**
     * 初始化加载框
     */
    public void createLoadingDialog(final Context context, String str) {
        // Any exception from building or showing the dialog is printed and swallowed;
        // loadingDialog may then hold a dialog that never appeared.
        try {
            loadingDialog = new LoadingDialog(context, str);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭加载框
     */
    public void cancleLoadingDialog() {
        try {
            // Does nothing when no dialog was created or it is already hidden; exceptions from
            // cancel are printed, not thrown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示认证
     */
    protected void showCertificationDialog() {
        // Builds a new dialog on each call: the negative button gets DismissDialogClickListener
        // and the positive one CertificationPhoneClickListener, both given this activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getResources().getString(R.string.show_certification));
        dialog.setNegativeButton(getResources().getString(R.string.certification_OK), new DismissDialogClickListener(this));
        dialog.setPositiveButton(getResources().getString(R.string.certification_call), new CertificationPhoneClickListener(this));
        AlertDialog showCertification = dialog.create();
        showCertification.show();

    }

    public void hideSoftInput(EditText mEdit) {
        if (imm != null) {
            // imm comes from onCreate and mEdit must not be null; HIDE_NOT_ALWAYS leaves the
            // keyboard up when the user opened it explicitly.
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 登出
     */
    public void LogOut(){
        // The server logout request is only started here; the IM logout below runs right away,
        // without waiting for the result delivered to RxSubscriber.
        UserApi.brokerLogout(new RxSubscriber(BaseActivity.this));
        ImLoginService.getInstance().logout();
    }

    /**
     * 更新 token
     */
    private void getToken() {
        // Asks GetTokenService for a refresh with a getCount extra of 1.
        Intent getTokenServer = new Intent(this, GetTokenService.class);
        getTokenServer.putExtra("getCount", 1);
        startService(getTokenServer);
    }

    /**
     * 重新加载调用方法
     * @param obj
     */
    public void reloading(Object... obj){

    }


    /**
     * Empty default for Refreshable; does nothing unless a subclass overrides it.
     */
    @Override
    public void refresh(Object... obj) {

    }
}
