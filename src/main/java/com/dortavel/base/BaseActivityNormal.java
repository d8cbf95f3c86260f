/*
 * Generic MVP base activity built on BaseMvpActivity rather than a compat activity. It carries the
 * same lifecycle duties: ActivityStack registration, a UserSettingsStore and user from onCreate, a
 * default font scale and analytics on pause and resume. It also starts GetTokenService on a date
 * check, handles a pending AppContext jump and relaunches while AppContext.isInit is 0.
 */
package com.dortavel.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.base.mvp.view.MvpView;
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

public abstract class BaseActivityNormal<P extends Presenter, U extends MvpView> extends BaseMvpActivity<P, U> {

	public UserSettingsStore dk_user;
	public User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// The store is built on the application context; the user it returns may be null, which
		// onResume allows for.
		dk_user = new UserSettingsStore(getApplicationContext());
		user = dk_user.getUser();
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		// Any fontScale but exactly 1 swaps in a default Configuration on the shared Resources, so
		// later calls return early.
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
			// isOutApp is set, never cleared, when onStop finds the app out of the foreground.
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
			// A read failure counts as no stored date.
			lastTime = "";
		}
		// Compares today's formatted date with the stored one; a mismatch starts the token service
		// with getCount 1.
		if (!DateUtils.formatChineseDate(System.currentTimeMillis()).equals(lastTime)) {
			Intent getTokenServer = new Intent(this, GetTokenService.class);
			getTokenServer.putExtra("getCount", 1);
			startService(getTokenServer);
		}
		try {
			// Refreshed each resume. A null user or phone number only skips the my-look jump.
			user = dk_user.getUser();
			if (AppContext.bSkipActivity) {
				if( user != null && !TextUtils.isEmpty(user.getPhoneNumber())){
					if(AppContext.skipType == 1){  //如果跳转到我的约看界面
						ActivityNavigator.startMyLookHouseDefault(this);
					}
				}
				// Type 4 needs a non-empty AppContext.url; types other than 1 and 4 open nothing.
				if(AppContext.skipType == 4 && !TextUtils.isEmpty(AppContext.url)) {
					ActivityNavigator.startBrowser(this, AppContext.url);
				}
				// Cleared in every case, so the jump is handled on one resume only.
				AppContext.skipType = 0;
				AppContext.bSkipActivity = false;
			}
			if(AppContext.isInit == 0) {
				// No relaunch when LoadActivity is already the top activity.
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
}
