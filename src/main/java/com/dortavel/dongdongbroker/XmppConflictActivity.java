/*
 * Shows a notice that the XMPP session went offline and lets the user either close it or log in
 * again. Relogin stops a running XmppService, starts XmppLoginService and posts the stored phone
 * and password to the login API. On a status 200 reply, the listener saves the XMPP server
 * settings and the offline-message flag to preferences. It then rebuilds the user from the reply,
 * resets the message-polling interval, writes the user to the caches, stores the session id and
 * closes the screen. login() must run before the reply arrives because it keeps the password that
 * the rebuilt user needs.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dao.UsersRepository;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginEntity;
import com.dortavel.service.AppContext;
import com.dortavel.service.PostService;
import com.dortavel.service.XmppLoginService;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ServiceScheduler;
import com.dortavel.util.ServiceUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.xmpp.XmppService;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

public class XmppConflictActivity extends BaseActivity {

	private FontTextView tv_message;
	private Button bt_cancel, bt_relogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xmpp_conflict);
		initUI();
	}

	/**
	 * Fills the message before wiring the buttons, so the text is set even if a button lookup
	 * fails later.
	 */
	void initUI() {
		tv_message = (FontTextView) findViewById(R.id.tv_message);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_relogin = (Button) findViewById(R.id.bt_relogin);

		initData();
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_relogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The running check matches the service by its class-name string, so XmppService
				// is stopped only when it is found running; XmppLoginService is started either
				// way.
				if (ServiceUtil.isServiceRunning(getApplicationContext(),
						"com.dortavel.xmpp.XmppService")) {
					Intent intent = new Intent();
					intent.setClass(XmppConflictActivity.this,
							XmppService.class);
					stopService(intent);
				}
				Intent intent = new Intent(XmppConflictActivity.this,
						XmppLoginService.class);
				startService(intent);
				login();
			}
		});
	}

	void initData() {
		// The current time, for example 14:05, is inserted into the offline_prompt_tip string
		// resource.
		String dateStr = DateUtil.formatNow("HH:mm");
		tv_message
				.setText(getResources().getString(R.string.offline_prompt_tip,
						dateStr));
	}

	/**
	 * onComplete replaces user with a fresh User, so the password read here is the only copy left
	 * to set on the new object.
	 */
	String password;
	final void login() {

		password = user.getPassword();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Phone", user.getPhone());
		params.put("Password", user.getPassword());
		ApiClient.request(getApplicationContext(),
				6, params, listener,false);
	}

	final void writeCache() {
		try {
			UsersRepository userDao = new UsersRepository();
			User saveUser = userDao.getActiveUser();

			// An active user with a non-empty account and password is overwritten; otherwise the
			// user is saved as new. Any exception, including a null active user, is printed and
			// ignored, so the caller still goes on to set the session id and finish.
			if (saveUser.getAccount().length() > 0 && saveUser.getPassword().length() > 0) {
				userDao.setActiveUser(user);// 修改现有用户
			} else {
				userDao.saveUser(user);// 添加用户
			}
			// The same user is also written to dk_user after the repository update.
			dk_user.saveUser(user);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private RequestListener listener = new RequestListener() {
		@Override
		public void onComplete(String response, int flag) {
			// Gson builds LoginData by matching the reply's JSON keys to its public field names.
			JsonResponse<LoginData, String> jsonResult = new Gson()
					.fromJson(
							response,
							new TypeToken<JsonResponse<LoginData, String>>() {
							}.getType());
			// A non-200 reply only shows the server's Message, leaving the screen open and no
			// settings changed.
			if (jsonResult.StatsCode != 200) {
				ToastUtil.showToast(XmppConflictActivity.this, jsonResult.Message);
				return;
			}
			// The XMPP server address replaces the earlier one; XmppManager reads it from here.
			PreferenceStore xmppServer = new PreferenceStore(
					XmppConflictActivity.this.getApplicationContext(), "dk_xmpp_server");
			xmppServer.putString("Url", jsonResult.Data.OpenfireUrl);
			xmppServer.putString("ServerName", jsonResult.Data.OpenfireServerName);
			new PreferenceStore(
					XmppConflictActivity.this.getApplicationContext(),
					"dk_IsGetOfflineMsgByServer").put("key_isGetMessage",
					jsonResult.Data.IsGetOfflineMsgByServer);
			// Starting from a new User means any field the reply does not supply keeps its default
			// rather than the old value.
			user = new User();
			user.setIsDefault(1); // 已登录

			user.setNickName(jsonResult.Data.NickName);
			user.setPassword(password);
			user.setManagerPhone(jsonResult.Data.ManagerPhone);
			user.setPhoneNumber(jsonResult.Data.PhoneNumber);
			user.setSid(jsonResult.Data.Sid);
			user.setUserId(jsonResult.Data.UserID);
			user.setUserPhoto(jsonResult.Data.UserPhoto);
			user.setUserType(jsonResult.Data.UserType);
			user.setAgentBranchName(jsonResult.Data.AgentBranchName);
			user.setAreaManager(jsonResult.Data.AreaManager);
			user.setDistrictArea(jsonResult.Data.DistrictArea);
			// Boolean checks are stored as 1 for true and 0 for false.
			user.setPhoneChecked(jsonResult.Data.PhoneChecked ? 1 : 0);
			user.setPhotoChecked(jsonResult.Data.PhotoChecked ? 1 : 0);
			user.setIsValid(jsonResult.Data.IsValid);
			user.setAgentId(jsonResult.Data.AgentId);
			user.setBranchId(jsonResult.Data.BranchId);
			user.setNetFriendCount(jsonResult.Data.NetFriendCount);
			user.setCircleBackground(jsonResult.Data.CircleBackground);
			user.setModifyNameStatus(jsonResult.Data.ModifyNameStatus);
			user.setPhotoType(jsonResult.Data.PhotoType);
			user.setIsValidStr(jsonResult.Data.IsValidStr);
			user.setModifyNameStatusStr(jsonResult.Data.ModifyNameStatusStr);
			user.setPhotoTypeStr(jsonResult.Data.PhotoTypeStr);
			user.setLoginTips(jsonResult.Data.LoginTips);
			user.setSpHouseTips(jsonResult.Data.SpHouseTips);
			// A zero in the reply keeps the current interval; otherwise the value is multiplied by
			// 1000, so 30 becomes 30000.
			if (jsonResult.Data.UpdateMsgTime != 0) {
				AppContext.updateMsgInterval = jsonResult.Data.UpdateMsgTime * 1000;
			}
			if (jsonResult.Data.SynchroMsgTime != 0) {
				AppContext.synchroMsgInterval = jsonResult.Data.SynchroMsgTime * 1000;
			}
			// The existing polling for this action is cancelled first, then scheduled again with
			// synchroMsgInterval, which may have just changed.
			ServiceScheduler
					.cancel(getApplicationContext(),
							PostService.class,
							"Action_ReadMessage_Polling");
			ServiceScheduler.schedule(getApplicationContext(),
					AppContext.synchroMsgInterval, PostService.class,
					"Action_ReadMessage_Polling");
			writeCache();
			// The session id is set only after the cache write and just before the screen closes.
			AppContext.SessionId = jsonResult.Data.SessionId;
			finish();
		}

		@Override
		public void onException(BaseException e, int flag) {
			// A network failure shows a general error and leaves the screen open so the user can
			// retry.
			NetworkErrorHandler.showError(XmppConflictActivity.this);
		}

		// Cached responses and cancellations are ignored; only onComplete acts on the login.
		@Override
		public void onCache(String response, int flag){
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * The login answer with the fields this screen reads beyond LoginEntity.
	 */
	static class LoginData extends LoginEntity {
		/**
		 * OpenfireUrl and OpenfireServerName are saved under the keys Url and ServerName in
		 * dk_xmpp_server.
		 */
		public String OpenfireUrl;
		public String OpenfireServerName;
		public boolean IsGetOfflineMsgByServer;
		public String ManagerPhone;
		public String PhoneNumber;
		public String AgentBranchName;
		public String AreaManager;
		public String DistrictArea;
		public boolean PhoneChecked;
		public boolean PhotoChecked;
		public int IsValid;
		public int AgentId;
		public int BranchId;
		public int NetFriendCount;
		public String CircleBackground;
		public int ModifyNameStatus;
		public int PhotoType;
		public String IsValidStr;
		public String ModifyNameStatusStr;
		public String PhotoTypeStr;
		public String SpHouseTips;
		/**
		 * A value of 0 for either time means the matching interval in AppContext is left as it
		 * was.
		 */
		public int UpdateMsgTime;
		public int SynchroMsgTime;
	}
}
