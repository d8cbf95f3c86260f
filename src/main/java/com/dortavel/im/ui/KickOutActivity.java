/*
 * Tells the user the session has ended. A forbidden status gets a fixed message, and any other
 * status gets an offline prompt stamped with the current hour and minute. At the same time it logs
 * out and clears the stored user, keeping the account and token in fields for the re-login path.
 * The cancel and re-login buttons each have their own handler object.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.widget.Button;

import com.netease.nimlib.sdk.StatusCode;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LoginUtil;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FontTextView;

public class KickOutActivity extends BaseActivity {
	private FontTextView messageView;
	private Button cancelButton, reloginButton;
	private int statusCode = 0;
	String account = "", token = "", encryptedToken = "";
	StringObserver loginObserver = new KickOutLoginSubscriber(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kick_out);
		initViews();
	}

	void initViews() {
		messageView = (FontTextView) findViewById(R.id.tv_message);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		reloginButton = (Button) findViewById(R.id.bt_relogin);
		statusCode = getIntent().getIntExtra("statusCode", 0);
		showKickMessage();
		cancelButton.setOnClickListener(new KickOutLogoutClickListener(this));
		reloginButton.setOnClickListener(new KickOutReloginClickListener(this));
	}

	void showKickMessage() {
		if (statusCode == StatusCode.FORBIDDEN.getValue()) {
			messageView.setText("此账号已被禁用，如有疑问请联系蓝鲸客服。");
		} else {
			String time = DateUtils.formatNow("HH:mm");
			messageView.setText(getResources().getString(
					R.string.offline_prompt_tip, time));
		}
		LogOut();
		UserSettingsStore store = new UserSettingsStore(getApplicationContext());
		// Account and token must be read before clearUser, or the stored user would already be
		// gone.
		account = store.getUser().getAccount();
		token = store.getUser().getToken();
		store.clearUser();
	}

	@Override
	protected boolean isSwipeBackEnable() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
		// Back closes the screen with a fade instead of the default transition.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	final void reLogin() {
		LoginUtil.loadMainExtendInfo(this, new KickOutFinishCallback(this));
	}
}
