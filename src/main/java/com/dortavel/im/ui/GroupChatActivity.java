/*
 * Hosts a group chat screen as four tabs in a non-swiping pager: the chat, a dynamics feed,
 * promotions and a house-resource page, created in that order in initData so a tab index equals
 * its page index. onCreate binds the views, reads the intent, registers the team-status listener
 * and the recent-contact observer, then requests the group's largest content id; onDestroy removes
 * that listener and observer again. Clicks, page changes and network results are handled by
 * separate callback objects built with this activity, so several fields and methods here are
 * package-private. EventBus events can hide the tab badge dots, but only while the screen is
 * started.
 */
package com.dortavel.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.api.TeamApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.NewTipEvent;
import com.dortavel.fragment.circle.CommunityHouseResourceFragment;
import com.dortavel.fragment.group.BigGroupDynamicFragment;
import com.dortavel.fragment.group.BigGroupPromotionFragment;
import com.dortavel.im.fragment.GroupChatFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.nimim.manager.TeamManager;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.util.BrokerHelper;
import com.dortavel.widget.circle.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupChatActivity extends BaseFragmentActivity {
	private ImageButton backButton;
	TextView titleView, newTipsView;
	ImageView newTipsImage;
	View dynamicTipView, activityTipView;

	ImageButton infoButton;
	private RelativeLayout headerBar;
	public NoScrollViewPager viewPager;

	LinearLayout tab4Layout;

	private View indicatorView1, indicatorView2, indicatorView3,
			indicatorView4;
	private TextView tabTitle1, tabTitle2, tabTitle3, tabTitle4;

	/**
	 * Defaults used when the launching intent has no extras: group 0 and an empty account and
	 * name.
	 */
	int groupId = 0;
	String account = "";

	Team team;
	private TeamManager.TeamStatusListener statusListener;
	/**
	 * Stays Team only when the intent has no extras at all; once extras exist it takes whatever
	 * the session-type extra holds, and that is null if the key is absent.
	 */
	private SessionTypeEnum sessionType = SessionTypeEnum.Team;
	String groupName = "";
	/**
	 * Keyword given to the house-resource tab; built in initData and read only by selectTab for
	 * index 3.
	 */
	private String chatTag = "";

	boolean isChatReady = false;

	private GroupChatFragment chatFragment;
	private CommunityHouseResourceFragment houseResourceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);
		// initViews must run first, because initData writes the title into titleView and sets the
		// adapter on viewPager.
		initViews();
		initData();
		observeRecentContacts(true);
		loadGroupInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishes when no broker token is stored. loadTeamInfo runs on every resume, so the team
		// is loaded again each time the screen returns to the foreground.
		if (!BrokerHelper.hasToken(this)) {
			finish();
		}
		loadTeamInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made during onCreate, the team listener added in initViews and
		// the recent-contact observer, so a destroyed activity gets no more updates.
		TeamManager.getInstance().removeTeamListener(statusListener);
		observeRecentContacts(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so a NewTipEvent posted while the screen is stopped is
		// not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe
	public void onMessageEvent(NewTipEvent events) {
		if (events.hideNewDynamic) {
			dynamicTipView.setVisibility(View.GONE);
		}
		if (events.hideNewActivity) {
			activityTipView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		infoButton = (ImageButton) findViewById(R.id.imgbtn_info);
		headerBar = (RelativeLayout) findViewById(R.id.rlyt_header_bar);
		viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);

		backButton.setOnClickListener(clickListener);
		infoButton.setOnClickListener(clickListener);
		View tabButton1 = findViewById(R.id.llyt_tab1);
		View tabButton2 = findViewById(R.id.llyt_tab2);
		View tabButton3 = findViewById(R.id.llyt_tab3);
		tab4Layout = (LinearLayout) findViewById(R.id.llyt_tab4);
		tabTitle1 = (TextView) findViewById(R.id.tv_title1);
		tabTitle2 = (TextView) findViewById(R.id.tv_title2);
		tabTitle3 = (TextView) findViewById(R.id.tv_title3);
		tabTitle4 = (TextView) findViewById(R.id.tv_title4);
		// The first tab starts selected to match pager page 0 before any page-change callback has
		// run.
		tabTitle1.setSelected(true);
		tabButton1.setOnClickListener(clickListener);
		tabButton2.setOnClickListener(clickListener);
		tabButton3.setOnClickListener(clickListener);
		tab4Layout.setOnClickListener(clickListener);
		indicatorView1 = findViewById(R.id.view_indictor1);
		indicatorView2 = findViewById(R.id.view_indictor2);
		indicatorView3 = findViewById(R.id.view_indictor3);
		indicatorView4 = findViewById(R.id.view_indictor4);
		newTipsView = (TextView) findViewById(R.id.tv_newtips1);
		newTipsImage = (ImageView) findViewById(R.id.imgv_msg_newtips);
		dynamicTipView = findViewById(R.id.iv_newtips2);
		activityTipView = findViewById(R.id.iv_newtips3);

		viewPager.addOnPageChangeListener(pageChangeListener);
		// Kept in a field so that onDestroy can remove the same instance it registered here.
		statusListener = new GroupChatTeamUpdateCallback(this);
		TeamManager.getInstance().addTeamListener(statusListener);
	}

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so
	 * initViews can attach this listener even though the field is declared below it.
	 */
	private View.OnClickListener clickListener = new GroupChatClickListener(this);

	private void observeRecentContacts(boolean register) {
		// The same observer instance is passed for both register and unregister; a new instance
		// would leave the first one registered.
		NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
	}

	private Observer<List<RecentContact>> recentContactObserver = new GroupChatRecentContactObserver(
			this);

	/**
	 * Shows the indicator and selects the title of one tab, and clears both on the other three.
	 * Indices 0 to 3 match the fragment order in initData, and any other value changes nothing.
	 * For index 3 the house-resource fragment gets chatTag as its keyword only when it is attached
	 * and has no current URL, so coming back to that tab does not reset a page that is already
	 * loaded.
	 */
	void selectTab(int tabIndex) {
		switch (tabIndex) {
			case 0:
				indicatorView1.setVisibility(View.VISIBLE);
				indicatorView2.setVisibility(View.INVISIBLE);
				indicatorView3.setVisibility(View.INVISIBLE);
				indicatorView4.setVisibility(View.INVISIBLE);
				tabTitle1.setSelected(true);
				tabTitle2.setSelected(false);
				tabTitle3.setSelected(false);
				tabTitle4.setSelected(false);
				break;

			case 1:
				indicatorView1.setVisibility(View.INVISIBLE);
				indicatorView2.setVisibility(View.VISIBLE);
				indicatorView3.setVisibility(View.INVISIBLE);
				indicatorView4.setVisibility(View.INVISIBLE);
				tabTitle1.setSelected(false);
				tabTitle2.setSelected(true);
				tabTitle3.setSelected(false);
				tabTitle4.setSelected(false);
				break;
			case 2:
				indicatorView1.setVisibility(View.INVISIBLE);
				indicatorView2.setVisibility(View.INVISIBLE);
				indicatorView3.setVisibility(View.VISIBLE);
				indicatorView4.setVisibility(View.INVISIBLE);
				tabTitle1.setSelected(false);
				tabTitle2.setSelected(false);
				tabTitle3.setSelected(true);
				tabTitle4.setSelected(false);
				break;
			case 3:
				indicatorView1.setVisibility(View.INVISIBLE);
				indicatorView2.setVisibility(View.INVISIBLE);
				indicatorView3.setVisibility(View.INVISIBLE);
				indicatorView4.setVisibility(View.VISIBLE);
				tabTitle1.setSelected(false);
				tabTitle2.setSelected(false);
				tabTitle3.setSelected(false);
				tabTitle4.setSelected(true);
				if (houseResourceFragment != null
						&& houseResourceFragment.isAdded()
						&& TextUtils.isEmpty(houseResourceFragment.getCurrentUrl())) {
					houseResourceFragment.setKeyword(chatTag);
				}
				break;
			default:
				break;
		}
	}

	private void initData() {
		// Extras are read only when present; a launch without extras keeps every default set on
		// the fields.
		if (getIntent() != null && getIntent().getExtras() != null) {
			groupId = getIntent().getIntExtra("GroupId", 0);
			groupName = getIntent().getStringExtra("name");
			account = getIntent().getStringExtra(SessionKeys.keyAccount);
			sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(
					SessionKeys.keySessionType);
		}

		titleView.setText(groupName);
		// Combines the current user's id with groupId and a fixed suffix.
		chatTag = user.getUserId() + groupId + "-2";

		chatFragment = GroupChatFragment.newInstance(account, groupId, sessionType);
		BigGroupDynamicFragment dynamicFragment = BigGroupDynamicFragment.newInstance(0,
				groupId);
		BigGroupPromotionFragment promotionFragment = BigGroupPromotionFragment
				.newInstance(0, groupId);
		houseResourceFragment = new CommunityHouseResourceFragment();

		// This order fixes each tab's page index (0 chat, 1 dynamics, 2 promotions, 3 house
		// resources), and selectTab relies on it.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(chatFragment);
		fragments.add(dynamicFragment);
		fragments.add(promotionFragment);
		fragments.add(houseResourceFragment);
		FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go on to the chat fragment, which initData assigns during onCreate.
		chatFragment.onActivityResult(requestCode, resultCode, data);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new GroupChatPageChangeListener(
			this);

	@Override
	protected void onUserLeaveHint() {
		// Gives the chat fragment a chance to flush its messages before the user leaves through
		// Home or a similar action.
		if (chatFragment != null) {
			chatFragment.flushMessages();
		}
		super.onUserLeaveHint();
	}

	private void loadTeamInfo() {
		// Looks the team up by the account from the intent; the result goes to a callback object
		// that holds this activity.
		TeamManager.getInstance().loadTeam(account, new GroupChatTeamLoadCallback(this));
	}

	// 获取最大的id
	private void loadGroupInfo() {
		// Runs once per onCreate, for the groupId read from the intent, with null as the second
		// argument.
		TeamApi.getTeamContentMaxId(groupId, null, new GroupChatMaxIdSubscriber(this));
	}
}
