/*
 * Hosts a one-to-one chat in a single P2PChatFragment and acts as that fragment's
 * OnMessageUnreadListener, which drives the header: the title, whether the info and block buttons
 * are visible, and the block button's enabled state and icon. parseIntent reads the chat target
 * and options from the intent and puts a new fragment in place; onNewIntent runs it again, so a
 * new intent replaces the chat on screen. loadUserInfo takes the peer's profile from the local
 * provider, or fetches it from the user service, and openUserProfile then reads the user id out of
 * that profile's JSON extension to open the detail page.
 */
package com.dortavel.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.fragment.P2PChatFragment;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class P2PChatActivityV2 extends BaseFragmentActivity implements
		P2PChatFragment.OnMessageUnreadListener {
	ImageButton backButton, infoButton, blockButton;
	private LinearLayout chatLayout;
	private TextView titleView;
	private RelativeLayout headerBar;
	P2PChatFragment chatFragment;

	private SessionTypeEnum sessionType;
	private String account = "";
	private boolean isCs = false;
	private int csId = 0;
	private int customType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p2p_chat);
		// Views are bound before parseIntent, which writes the title.
		initViews();
		parseIntent(getIntent());
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		infoButton = (ImageButton) findViewById(R.id.imgbtn_info);
		headerBar = (RelativeLayout) findViewById(R.id.rlyt_header_bar);
		blockButton = (ImageButton) findViewById(R.id.imgbtn_block);
		chatLayout = (LinearLayout) findViewById(R.id.llyt_chat);

		backButton.setOnClickListener(clickListener);
		infoButton.setOnClickListener(clickListener);
		blockButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new P2PChatClickListener(this);

	private void parseIntent(Intent intent) {
		// With no extras at all the screen shows a toast and closes without creating a fragment.
		if (intent.getExtras() == null) {
			ActivityNavigator.showToast(this, "无此用户");
			finish();
			return;
		}
		// Missing extras fall back to false for public and cs, 0 for the cs id and 1 for the
		// custom type.
		chatUsername = intent.getStringExtra("CHAT_USERNAME");
		isPublic = intent.getBooleanExtra("ISPUBLIC", false);
		isCs = intent.getBooleanExtra("ISCS", false);
		csId = intent.getIntExtra("CSID", 0);
		customType = intent.getIntExtra("CustomType", 1);
		account = intent.getStringExtra(SessionKeys.keyAccount);
		sessionType = (SessionTypeEnum) intent
				.getSerializableExtra(SessionKeys.keySessionType);

		// An empty username leaves the title as it was; setTitle can later fall back to the
		// account through getChatTarget.
		if (!TextUtils.isEmpty(chatUsername)) {
			titleView.setText(chatUsername);
		}
		chatFragment = P2PChatFragment.newInstance(account, sessionType, isPublic, isCs,
				csId, customType);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// replace swaps out a chat fragment left in the same container by an earlier intent.
		transaction.replace(R.id.llyt_chat, chatFragment);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume; the screen closes when no broker token is stored.
		if (!BrokerHelper.hasToken(this)) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseIntent(intent);
	}

	/**
	 * Uses the display name from the intent first, then the session account.
	 */
	protected String getChatTarget() {
		if (!TextUtils.isEmpty(chatUsername)) {
			return chatUsername;
		}
		return account;
	}

	/**
	 * Although declared here, these fields are initialized when the object is constructed, before
	 * onCreate reads the intent.
	 */
	protected String chatUsername = "";
	protected boolean isPublic = false;
	protected List<String> fetchUserIds = new ArrayList<String>();

	protected void loadUserInfo() {
		NimUserInfo info = (NimUserInfo) ImSession.getInstance().getUserInfoProvider()
				.getUserInfo(account);
		if (info != null) {
			openUserProfile(info);
		} else {
			// The shared list is cleared first, so each fetch asks only for the current account.
			fetchUserIds.clear();
			fetchUserIds.add(account);
			NIMClient.getService(UserService.class)
					.fetchUserInfo(fetchUserIds)
					.setCallback(new P2PChatUserInfoCallback(this));
		}
	}

	// 打开用户详情页面
	void openUserProfile(NimUserInfo userInfo) {
		String extension = userInfo.getExtension();
		// The extension must be a JSON object with integer UserId and UserType fields; getInt
		// throws if either is missing or not a number, and the catch then swallows it, so no page
		// opens. For example, {"UserId":12,"UserType":2} logs type 2 and opens the page for user
		// 12.
		try {
			JSONObject extJson = new JSONObject(extension);
			int userId = extJson.getInt("UserId");
			LogUtils.logObject("P2PChatActivity",
					"用户类型为: " + extJson.getInt("UserType"));
			ActivityNavigator.launchWithHelper(this, userId);
		} catch (Exception e) {

		}
	}

	@Override
	public void setInputEnabled(boolean enabled) {
		// The info button is shown only while input is enabled.
		infoButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setMenuEnabled(boolean enabled) {
		blockButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLoading(boolean isLoading) {
		// The block button's enabled state is set straight from the passed flag.
		blockButton.setEnabled(isLoading);
	}

	@Override
	public void setTitle(String title) {
		// A blank title falls back to getChatTarget, so the header shows the given title, the
		// intent username or the account.
		if (StringUtils.isBlank(title)) {
			titleView.setText(getChatTarget());
		} else {
			titleView.setText(title);
		}
	}

	@Override
	public void onBlockStatusChanged(int status) {
		// Status 3 or 5 shows the remove-block icon and any other value the add-block icon; 0 and
		// 1 also disable the button, and no branch enables it. For example, 0 gives the add icon
		// on a disabled button, while 4 gives the add icon and leaves the enabled state as it was.
		if (status == 3) {
			blockButton.setImageResource(R.drawable.ic_del_block);
		} else if (status == 5) {
			blockButton.setImageResource(R.drawable.ic_del_block);
		} else {
			blockButton.setImageResource(R.drawable.ic_add_block);
		}
		if (status == 1 || status == 0) {
			blockButton.setEnabled(false);
		}

	}

	@Override
	protected void onUserLeaveHint() {
		// Gives the chat fragment a chance to flush its messages before the user leaves through
		// Home or a similar action.
		if (chatFragment != null) {
			chatFragment.flushMessages();
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go on to the chat fragment created in parseIntent.
		chatFragment.onActivityResult(requestCode, resultCode, data);
	}
}
