/*
 * Concrete swipe-back compat base activity that keeps itself in ActivityStack from onCreate to
 * onDestroy. In onCreate it loads a UserSettingsStore, its user and the screen size in pixels, and
 * getResources keeps the default font scale. onResume reports to both analytics agents and starts
 * GetTokenService when today's formatted date differs from LastTimeGetToken. It then consumes a
 * pending AppContext jump and relaunches the app while AppContext.isInit is 0. It also offers a
 * loading dialog pair and empty refresh and reloading hooks.
 */
package com.dortavel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.view.SwipeBackCompatActivity;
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
import com.dortavel.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseAppCompatFragmentActivity extends SwipeBackCompatActivity implements Refreshable {

	private static final String TAG = "BaseAppCompatFragmentActivity";

	public UserSettingsStore dk_user;
	public User user;
	/**
	 * Holds only the latest dialog from createLoadingDialog.
	 */
	private LoadingDialog dialog;
	public ProgressBar pro_login_status;

	/**
	 * 创建加载框
	 */
	public void createLoadingDialog(Context context, String msg) {
		// Exceptions from building or showing the dialog reach the caller; any earlier dialog is
		// dropped from the field, not closed.
		dialog = new LoadingDialog(context, msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 关闭加载框
	 */
	public void cancleLoadingDialog() {
		// Checks only for null, so cancel also runs on a dialog that is already hidden.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * screen height
	 */
	protected int screenHeight;
	/**
	 * screen width
	 */
	protected int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		dk_user = new UserSettingsStore(getApplicationContext());
		user = dk_user.getUser();
		// Screen size is read once here in pixels and not updated later in this class, for example
		// after rotation.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕分辨率
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected boolean isSwipeBackEnable() {
		return true;
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		// Any fontScale other than exactly 1 resets the shared Resources to a default
		// Configuration, so text ignores the system font size.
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
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		PreferenceStore pre = new PreferenceStore(this, "dk_Token");
		String lastTime;
		try {
			lastTime = pre.getString("LastTimeGetToken","");
		}catch (Exception e){
			// A read failure counts as no stored date, which lets the check below start a refresh.
			lastTime = "";
		}
		// A mismatch with today's formatted date starts GetTokenService with getCount 1.
		if (!DateUtils.formatChineseDate(System.currentTimeMillis()).equals(lastTime)) {
			Intent getTokenServer = new Intent(this, GetTokenService.class);
			getTokenServer.putExtra("getCount", 1);
			startService(getTokenServer);
		}
		try {
			if (AppContext.bSkipActivity) {
				// Uses the user from onCreate. A null user or phone number skips only this jump.
				if(user != null && !TextUtils.isEmpty(user.getPhoneNumber())){
					if(AppContext.skipType == 1){  //如果跳转到我的约看界面
						ActivityNavigator.startMyLookHouseDefault(this);
					}
				}
				// Type 4 opens AppContext.url only when it is non-empty; types other than 1 and 4
				// open nothing.
				if(AppContext.skipType == 4 && !TextUtils.isEmpty(AppContext.url)) {
					ActivityNavigator.startBrowser(this, AppContext.url);
				}
				// Cleared whether or not a screen opened, so the pending jump is handled on one
				// resume only.
				AppContext.skipType = 0;
				AppContext.bSkipActivity = false;
			}
			if(AppContext.isInit == 0) {
				// While AppContext.isInit is 0 the app restarts from its launch intent with
				// FLAG_ACTIVITY_CLEAR_TOP, unless LoadActivity is on top.
				if(!ActivityUtils.isTopActivityClass("com.dortavel.dongdongbroker.LoadActivity",getApplicationContext())) {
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
		if (!ActivityUtils.isAppInForeground(getApplicationContext())) {
			// AppContext.isOutApp is only set here, never cleared.
			LogUtils.logVerbose("BaseFragmentActivity", "onStop()");
			AppContext.isOutApp = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate.
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Empty default for Refreshable; does nothing unless a subclass overrides it.
	 */
	@Override
	public void refresh(Object... param) {

	}

	/**
	 * 重新加载
	 * @param param
	 */
	public void reloading(Object... param){

	}
}
