/*
 * Settings screen where the user turns message notifications on or off (with sound and vibration
 * sub-options), clears the cache and chat history, checks for updates, opens related screens and
 * logs out. The flags isPush, isSound and isShake live in the "dk_Setting" preferences; the
 * checkbox listeners write them and then reapply the NIMClient notification setup through
 * toggleNotification. Clicks post message codes to a main-thread Handler, which opens the confirm
 * dialogs, refreshes the cache size label and syncs the notification sub-options. Network calls go
 * through SystemApi with StringObserver callbacks, which do nothing once LifecycleUtils reports
 * the activity invalid.
 */
package com.dortavel.dongdongbroker;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dortavel.api.SystemApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileSizeUtils;
import com.dortavel.dao.UsersRepository;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UpdataEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.tinker.util.BuildInfo;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CacheUtil;
import com.dortavel.util.DatabaseBackup;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.NotificationUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/** 设置页面 */
public class SettingActivity extends BaseActivity
{
	private ImageButton			imgbtn_back;					// 返回按钮
	private FontTextView		tv_title;						// 标题
	private RelativeLayout		rlyt_recommend_new_message;
	CheckBox					cb_recommend_new_message;
	private RelativeLayout		rlyt_sound;
	CheckBox					cb_sound;
	private RelativeLayout		rlyt_shake;
	CheckBox					cb_shake;
	private RelativeLayout		rlyt_clean_cache;				// 清除缓存
	FontTextView				tv_cahce_num;					// 缓存数量
	private RelativeLayout		rlyt_clean_talk;				// 清除聊天
	private RelativeLayout		rlyt_black_list;				// 黑名单
	private RelativeLayout		rlyt_chat_permissions;			// 聊天权限设置
	private RelativeLayout		rlyt_feed_back;					// 反馈
	private RelativeLayout		rlyt_updata;					// 更新
	RelativeLayout				rlyt_about;						// 关于
	private RelativeLayout		rlyt_privacy;					// 隐私权限
	private Button				btn_exit;						// 退出按钮
	/**
	 * Shared by all three confirm dialogs; each show method replaces it, so the listeners dismiss
	 * whichever dialog was built last.
	 */
	CommonDialog				commonDialog;
	Handler						handler;
	PreferenceStore				keeper;
	LinearLayout				llyt_recommend_new_message;
	/**
	 * Update-check progress dialog; it is created only in getUpdata, and requestListener dismisses
	 * it.
	 */
	protected ProgressDialog	myDialog			= null;
	/**
	 * Message codes for handler.what; clicks post these instead of acting directly, and the
	 * handler switch turns them into dialogs or refreshes.
	 */
	private final int			CLEAN_CACHE			= 1;		// 清除缓存
	private final int			CLEAN_CHAT			= 2;		// 清除聊天
	private final int			CLEAN_CACHE_SUCCESS	= 3;		// 清除缓存成功
	private final int			UPDATE_STATE		= 4;		// 检查更新提示
	private final int			CLICK_UPDATE_STATE	= 5;		// 版本更新点击
	private final int			UPDATE_MSG_SET		= 6;		// 消息通知设置刷新
	private FontTextView		tv_updata;
	private FontTextView		tv_black;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initUI();
	}

	/** 初始化UI */
	private void initUI()
	{
		imgbtn_back = (ImageButton)findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView)findViewById(R.id.tv_title);
		rlyt_recommend_new_message = (RelativeLayout)findViewById(R.id.rlyt_recommend_new_message);
		cb_recommend_new_message = (CheckBox)findViewById(R.id.cb_recommend_new_message);
		rlyt_sound = (RelativeLayout)findViewById(R.id.rlyt_sound);
		cb_sound = (CheckBox)findViewById(R.id.cb_sound);
		rlyt_shake = (RelativeLayout)findViewById(R.id.rlyt_shake);
		cb_shake = (CheckBox)findViewById(R.id.cb_shake);
		rlyt_clean_cache = (RelativeLayout)findViewById(R.id.rlyt_clean_cache);
		tv_cahce_num = (FontTextView)findViewById(R.id.tv_cahce_num);
		rlyt_clean_talk = (RelativeLayout)findViewById(R.id.rlyt_clean_talk);
		rlyt_black_list = (RelativeLayout)findViewById(R.id.rlyt_black_list);
		rlyt_chat_permissions = (RelativeLayout)findViewById(R.id.rlyt_chat_set);
		rlyt_feed_back = (RelativeLayout)findViewById(R.id.rlyt_feed_back);
		rlyt_updata = (RelativeLayout)findViewById(R.id.rlyt_updata);
		rlyt_about = (RelativeLayout)findViewById(R.id.rlyt_about);
		rlyt_privacy = (RelativeLayout)findViewById(R.id.rlyt_privacy);
		tv_updata = (FontTextView)findViewById(R.id.tv_updata);
		btn_exit = (Button)findViewById(R.id.btn_exit);
		llyt_recommend_new_message = (LinearLayout)findViewById(R.id.llyt_recommend_new_message);
		tv_black = (FontTextView)findViewById(R.id.tv_black);
		imgbtn_back.setOnClickListener(clickListener);
		rlyt_black_list.setOnClickListener(clickListener);
		rlyt_chat_permissions.setOnClickListener(clickListener);
		rlyt_clean_cache.setOnClickListener(clickListener);
		rlyt_clean_talk.setOnClickListener(clickListener);
		rlyt_feed_back.setOnClickListener(clickListener);
		rlyt_recommend_new_message.setOnClickListener(clickListener);
		rlyt_shake.setOnClickListener(clickListener);
		rlyt_sound.setOnClickListener(clickListener);
		rlyt_updata.setOnClickListener(clickListener);
		rlyt_about.setOnClickListener(clickListener);
		btn_exit.setOnClickListener(clickListener);
		rlyt_privacy.setOnClickListener(clickListener);
		rlyt_about.setOnLongClickListener(mLongClickListener);
		// Shows the version name and code, e.g. versionName "2.3.1" and code 45 give
		// "V2.3.1(Build45)".
		tv_updata.setText("V" + AppContext.versionName + "(Build" + AppContext.versionCode + ")");
		// Turning the master switch on or off sends both PushOperate types to the server, saves
		// isPush and reapplies the notification config; the sub-option rows are shown or hidden
		// later by UPDATE_MSG_SET.
		cb_recommend_new_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				LogUtils.logError("XYZ", "@@@ cb_recommend_new_message onCheckedChanged : " + isChecked);
				PushOperate(1, isChecked);
				PushOperate(2, isChecked);
				keeper.putBoolean("isPush", isChecked);
				toggleNotification(cb_recommend_new_message.isChecked());
			}
		});
		// CompoundButton fires this only when the state really changes; it saves the flag first,
		// because toggleNotification reads vibrate and ring back from keeper.
		cb_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				keeper.putBoolean("isShake", isChecked);
				toggleNotification(cb_recommend_new_message.isChecked());
			}
		});
		cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				keeper.putBoolean("isSound", isChecked);
				toggleNotification(cb_recommend_new_message.isChecked());
			}
		});
		// initData must run after the listeners are attached, because its setChecked calls go
		// through them. If the stored isPush differs from the box's current state, the listener
		// fires and sends both PushOperate requests at startup.
		initData();
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch( msg.what )
				{
				case CLEAN_CACHE:
					showCleanChcheDialog();
					break;
				case CLEAN_CHAT:
					showCleanChatDialog();
					break;
				case CLEAN_CACHE_SUCCESS:
					setCacheSize();
					break;
				// Opens the update screen with the log and download URL that requestListener saved
				// earlier in "dk_Update"; it depends on AppContext.isUpdate being set elsewhere.
				case CLICK_UPDATE_STATE:
					if( AppContext.isUpdate )
					{
						PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext(), "dk_Update");
						String sUpdateLog = preferenceStore.getString("UpdateLog", "");
						String sDownloadUrl = preferenceStore.getString("DownloadUrl", "");
						ActivityNavigator.startUpdate(SettingActivity.this, sUpdateLog, sDownloadUrl, false);
					}
					else
						ActivityNavigator.showToast(SettingActivity.this, "已经是最新版了");
					break;
				// Shows the sound and vibration rows only while the master switch is on. It then
				// re-reads their saved values, defaulting to true, and reapplies the notification
				// setup.
				case UPDATE_MSG_SET:
					LogUtils.logError("XYZ", "### UPDATE_MSG_SET cb_recommend_new_message : " + cb_recommend_new_message.isChecked());
					if( cb_recommend_new_message.isChecked() )
					{
						llyt_recommend_new_message.setVisibility(View.VISIBLE);
						cb_shake.setChecked(keeper.getBoolean("isShake", true));
						cb_sound.setChecked(keeper.getBoolean("isSound", true));
					}
					else
					{
						llyt_recommend_new_message.setVisibility(View.GONE);
					}
					toggleNotification(cb_recommend_new_message.isChecked());
					break;
				default:
					break;
				}
			}
		};
		// Syncs the sub-option rows with the restored master state once the handler exists.
		handler.sendEmptyMessage(UPDATE_MSG_SET);
	}

	/** 填充数据 */
	void initData()
	{
		tv_title.setText("设置");// 标题
		setCacheSize();
		if( user != null ) btn_exit.setVisibility(View.VISIBLE);
		else
			btn_exit.setVisibility(View.GONE);// 退出
		// keeper has to be assigned before the setChecked calls below, because each call can fire
		// a listener that writes through keeper.
		keeper = new PreferenceStore(getApplicationContext(), "dk_Setting");
		cb_shake.setChecked(keeper.getBoolean("isShake", true));
		cb_sound.setChecked(keeper.getBoolean("isSound", true));
		cb_recommend_new_message.setChecked(keeper.getBoolean("isPush", true));
		LogUtils.logError("XYZ", "### 设置 : " + keeper.getBoolean("isPush", true));
	}
	/** 设置缓存大小 */
	final void setCacheSize()
	{
		// The cache size is computed on a worker thread; the label is changed through
		// runOnUiThread because views may only be touched on the main thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final String sCache = FileSizeUtils.formatSize(CacheUtil.getCacheSize(getApplicationContext()));
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						tv_cahce_num.setText(sCache);
					}
				});
			}
		}).start();
	}
	/** 接收消息通知 */
	final void PushOperate(int type, boolean enabled)
	{
		LogUtils.logError("XYZ", "### 接收消息通知  PushOperate : " + enabled);
		// enabled is sent as 1 or 0 together with the given type. A network failure shows the
		// shared error notice, and nothing is shown if the screen is already gone.
		SystemApi.pushOperate(type, enabled ? 1 : 0, new StringObserver()
		{
			@Override
			public void onNext(String json)
			{
				if( LifecycleUtils.isActivityInvalid(SettingActivity.this) ) return;
				JsonResponse<String, String> entity = new Gson().fromJson(json, new TypeToken<JsonResponse<String, String>>()
				{
				}.getType());
				int iStatus = entity.StatsCode;
			}

			@Override
			public void onError(Throwable e)
			{
				if( LifecycleUtils.isActivityInvalid(SettingActivity.this) ) return;
				NetworkUtil.showNetworkError(SettingActivity.this);
			}
		});
	}
	/** 清除缓存提示 */
	final void showCleanChcheDialog()
	{
		commonDialog = new CommonDialog(this).setContent("是否清除缓存");
		commonDialog.setListener(new CommonDialog.DialogListener()
		{
			@Override
			public void clickSure()
			{
				if( commonDialog != null ) commonDialog.dismiss();
				// The cache is cleared on the main thread, then CLEAN_CACHE_SUCCESS re-runs
				// setCacheSize so the label shows the new size.
				CacheUtil.clearCache(SettingActivity.this);
				ActivityNavigator.showToast(SettingActivity.this, "清除成功");
				handler.sendEmptyMessage(CLEAN_CACHE_SUCCESS);
			}

			@Override
			public void clickCancel()
			{
				if( commonDialog != null ) commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}
	/** 清除聊天记录 */
	final void showCleanChatDialog()
	{
		commonDialog = new CommonDialog(this).setContent("是否删除聊天记录");
		commonDialog.setListener(new CommonDialog.DialogListener()
		{
			@Override
			public void clickSure()
			{
				if( commonDialog != null ) commonDialog.dismiss();
				// Chat history is cleared only for a logged-in user with a non-empty IM account;
				// otherwise the dialog just closes with no toast.
				if( user != null && !user.getImAccount().equals("") )
				{
					NIMClient.getService(MsgService.class).clearMsgDatabase(true);
					AppContext.isUpDateChatList = true;
					ActivityNavigator.showToast(SettingActivity.this, "删除成功");
				}
			}

			@Override
			public void clickCancel()
			{
				if( commonDialog != null ) commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}
	/** 退出提示 */
	final void showLogoutDialog()
	{
		commonDialog = new CommonDialog(this).setContent("是否退出登录");
		commonDialog.setListener(new CommonDialog.DialogListener()
		{
			@Override
			public void clickSure()
			{
				// Logout steps: cancel notification 1988 and all others, call LogOut, deactivate
				// the user in the repository and clear dk_user. It also resets the message time to
				// 0, clears hasSign, broadcasts "action_logout", sets HomeActivity's reload flag,
				// removes WebView cookies and closes the screen.
				if( commonDialog != null ) commonDialog.dismiss();
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(1988);
				LogOut();
				new UsersRepository().deactivateUser(user);
				dk_user.clear();
				PreferenceStore typePrefs = new PreferenceStore(SettingActivity.this, "dk_Message_Time");
				typePrefs.putLong("dk_Message_Time", 0L);
				AppContext.hasSign = false;
				NotificationUtil.cancelAllNotifications(SettingActivity.this);
				sendBroadcast(new Intent("action_logout"));
				HomeActivity.bFisrLoadUserInfo = true;
				clearCookies(SettingActivity.this);
				finish();
			}

			@Override
			public void clickCancel()
			{
				if( commonDialog != null ) commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}
	/** 清除cookie缓存 */
	public static void clearCookies(Context context)
	{
		// createInstance must run before CookieSyncManager.getInstance, which throws
		// IllegalStateException if no instance was created; sync then writes the cookie removal to
		// storage.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	/** 更新 */
	final void getUpdata()
	{
		// The dialog can be cancelled. Any dismissal, including the one done by requestListener
		// itself, calls requestListener.cancel.
		myDialog = ProgressDialog.show(this, "", "正在获取最新版本信息...", true);
		myDialog.setCancelable(true);
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				requestListener.cancel();
			}
		});
		SystemApi.getUpdate(requestListener);
	}
	/** 获取版本更新 */
	StringObserver requestListener = new StringObserver()
	{
		@Override
		public void onNext(String json)
		{
			if( LifecycleUtils.isActivityInvalid(SettingActivity.this) ) return;
			if( myDialog.isShowing() ) myDialog.dismiss();
			Gson gson = new Gson();
			JsonResponse<UpdataEntity, String> entity = gson.fromJson(json, new TypeToken<JsonResponse<UpdataEntity, String>>()
			{
			}.getType());
			if( entity.StatsCode == 200 )
			{
				// The server code is parsed as a float and compared with the installed code, e.g.
				// 45 < 46.0 means an update is offered. The log and URL are saved to "dk_Update"
				// before the update screen opens.
				if( AppContext.versionCode < Float.parseFloat(entity.Data.AppVersionCode) )
				{
					PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext(), "dk_Update");
					preferenceStore.putString("UpdateLog", entity.Data.UpdateLog);
					preferenceStore.putString("DownloadUrl", entity.Data.DownloadUrl);
					ActivityNavigator.startUpdate(SettingActivity.this, entity.Data.UpdateLog, entity.Data.DownloadUrl, false);
				}
				else
					ActivityNavigator.showToast(SettingActivity.this, "已经是最新版了");
			}
		}

		@Override
		public void onError(Throwable e)
		{
			if( LifecycleUtils.isActivityInvalid(SettingActivity.this) ) return;
			if( myDialog.isShowing() ) myDialog.dismiss();
			NetworkUtil.showNetworkError(SettingActivity.this);
		}
	};
	/** 事件监听 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch( v.getId() )
			{
			case R.id.imgbtn_back:
				finish();
				break;
			case R.id.rlyt_recommend_new_message:
				// Row clicks flip the checkbox, which fires its listener; the delayed
				// UPDATE_MSG_SET then shows or hides the sub-options after the change has been
				// applied.
				cb_recommend_new_message.setChecked(!cb_recommend_new_message.isChecked());
				handler.sendEmptyMessageDelayed(UPDATE_MSG_SET, 100);
				break;
			case R.id.rlyt_sound:
				StatService.onEvent(SettingActivity.this, "1066", "pass", 1);
				cb_sound.setChecked(!cb_sound.isChecked());
				// The checkbox listener has already saved the new value; this call applies the
				// config again.
				toggleNotification(cb_recommend_new_message.isChecked());
				break;
			case R.id.rlyt_shake:
				StatService.onEvent(SettingActivity.this, "1067", "pass", 1);
				cb_shake.setChecked(!cb_shake.isChecked());
				toggleNotification(cb_recommend_new_message.isChecked());
				break;
			case R.id.rlyt_clean_cache:
				StatService.onEvent(SettingActivity.this, "1068", "pass", 1);
				handler.sendEmptyMessage(CLEAN_CACHE);
				break;
			case R.id.rlyt_clean_talk:
				StatService.onEvent(SettingActivity.this, "1069", "pass", 1);
				handler.sendEmptyMessage(CLEAN_CHAT);
				break;
			case R.id.rlyt_feed_back:
				// Feedback needs a login token; a blank token sends the user to login instead.
				if( StringUtils.isBlank(getLoginUser().getToken()) ) ActivityNavigator.startLogin(SettingActivity.this);
				else
					ActivityNavigator.startHelpCenter(SettingActivity.this);
				break;
			case R.id.rlyt_updata:
				// The patch check service starts before the version request, so both run on the
				// same click.
				checkPatch();
				getUpdata();
				break;
			case R.id.rlyt_black_list:
				startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
				break;
			case R.id.rlyt_privacy:
				ActivityNavigator.startBrowser(SettingActivity.this, "http://privacy.example/secretrule.html");
				break;
			case R.id.rlyt_about:
				StatService.onEvent(SettingActivity.this, "1071", "pass", 1);
				ActivityNavigator.startAbout(SettingActivity.this);
				break;
			case R.id.btn_exit:
				StatService.onEvent(SettingActivity.this, "1072", "pass", 1);
				showLogoutDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Long-pressing About copies the database to the SD card only in debuggable builds. It returns
	 * true even in other builds, which consumes the press so the normal About click does not
	 * follow.
	 */
	private View.OnLongClickListener	mLongClickListener	= new View.OnLongClickListener()
													{
														@Override
														public boolean onLongClick(View v)
														{
															if( v == rlyt_about )
															{
																if( (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ) DatabaseBackup.copyDatabaseToSdcard(getApplicationContext());
																return true;
															}
															return false;
														}
													};

	@Override
	protected void onResume()
	{
		super.onResume();
		// Without a logged-in user the blacklist label keeps its layout text. Otherwise the count
		// is read from that user's own preferences, defaulting to 0 and shown as e.g. "3位".
		if( user == null ) return;
		PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext(), "dk_user_info" + user.getUserId());
		int iCount = preferenceStore.getInt("BlackCount", 0);
		tv_black.setText(iCount + "位");
	}
	/** 设置消息通知状态 */
	final void toggleNotification(boolean toggle)
	{
		// When notifications are off, the status bar config is left untouched. When on, a new
		// config carries only vibrate and ring from keeper, each defaulting to true.
		NIMClient.toggleNotification(toggle);
		if( toggle )
		{
			StatusBarNotificationConfig config = new StatusBarNotificationConfig();
			config.vibrate = keeper.getBoolean("isShake", true);
			config.ring = keeper.getBoolean("isSound", true);
			NIMClient.updateStatusBarNotificationConfig(config);
		}
	}
	/** 检查补丁包 */
	final void checkPatch()
	{
		PostStarter.startCheckService(SettingActivity.this);
	}
	/**
	 * Builds a monospace text report of the patch state, with load status, channel, TINKER_ID and,
	 * when a patch is loaded, its message, ROM space and version. It shows the report in a
	 * cancelable AlertDialog and always returns true.
	 */
	public boolean showInfo(Context context)
	{
		StringBuilder info = new StringBuilder();
		Tinker tinker = Tinker.with(getApplicationContext());
		if( tinker.isTinkerLoaded() )
		{
			info.append(String.format("[patch is loaded] \n"));
			info.append(String.format("[buildConfig TINKER_ID] %s \n", BuildInfo.channel));
			info.append(String.format("[TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
			info.append(String.format("[packageConfig patchMessage] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchMessage")));
			info.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));
			info.append(String.format("[patchVersion:] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion")));
		}
		else
		{
			info.append(String.format("[patch is not loaded] \n"));
			info.append(String.format("[buildConfig TINKER_ID] %s \n", BuildInfo.channel));
			info.append(String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(getApplicationContext())));
		}
		TextView v = new TextView(context);
		v.setText(info);
		v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		v.setTextColor(0xFF000000);
		v.setTypeface(Typeface.MONOSPACE);
		// setPadding takes pixels, so 16 is raw pixels, unlike the text size, which is given in
		// dip.
		final int padding = 16;
		v.setPadding(padding, padding, padding, padding);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setView(v);
		builder.create().show();
		return true;
	}
}
