/*
 * Lists the users the current user has blocked and lets one be unblocked. The list is fetched
 * through FriendApi when the screen is created; the reply reaches onRejectListResponse, which
 * fills the adapter or shows the empty layout. removeRejectedFriend sends the unblock request, and
 * its reply goes to onRemoveResponse, which fetches the list again on success. Both request
 * observers are cancelled in onDestroy.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dortavel.api.FriendApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.RejectListEntity;
import com.dortavel.entity.RejectListResponse;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.module.RejectListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.EmptyContentHint;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的拒收好友
 */
public class MyRejectFriendActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private FontTextView titleView;
	private LinearLayout emptyLayout;
	RelativeLayout errorLayout;
	private ImageButton errorBackButton;
	private FontTextView emptyInfoView;

	private RejectListAdapter adapter;
	PullToRefreshListView listView;
	private String[] removeOptions;
	SelectDialog removeDialog;

	List<RejectListEntity> rejects;
	RejectListEntity selectedEntity = null;
	private UserNimInfoEntity userNimInfo = new UserNimInfoEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reject_friend);
		// initViews must run first, because initData uses the title view and list view it binds.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		rejectListListener.cancel();
		removeFriendListener.cancel();
		longClickListener = null;
		listView.removeLayoutListener();
	}

	private void initViews() {
		errorLayout = (RelativeLayout) findViewById(R.id.llyt_load_error);
		errorBackButton = (ImageButton) findViewById(R.id.iv_error_back);
		backImage = (ImageView) findViewById(R.id.imgbtn_back);
		titleView = (FontTextView) findViewById(R.id.tv_title);
		emptyInfoView = (FontTextView) findViewById(R.id.tv_empty_info);
		listView = (PullToRefreshListView) findViewById(R.id.lv_regect_friend);
		emptyLayout = (LinearLayout) findViewById(R.id.llyt_empty);
		backImage.setOnClickListener(this);
		errorBackButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		// Pull-to-refresh and load-more are both off, so the list is fetched only on create, after
		// a successful removal, or when the error layout is tapped.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemLongClickListener(longClickListener);
		initRemoveDialog();
	}

	private void initData() {
		titleView.setText("拒收的人");
		emptyInfoView.setText(EmptyContentHint.getEmptyContentHint(15));
		// Holds the items of the last non-empty successful reply, and the adapter is refilled from
		// it.
		rejects = new ArrayList<RejectListEntity>();
		adapter = new RejectListAdapter(this);
		listView.setAdapter(adapter);
		loadRejectList();
	}

	private void initRemoveDialog() {
		removeOptions = getResources().getStringArray(R.array.remove_reject);
		removeDialog = new SelectDialog(this, removeOptions, com.dortavel.common.R.style.notitle_dialog);
		removeDialog.setCancelable(true);
		removeDialog.setOnItemSelectListener(new MyRejectFriendMenuListener(this));
	}

	private AdapterView.OnItemLongClickListener longClickListener = new MyRejectFriendLongClickListener(this);

	/**
	 * 获取拒收列表
	 */
	private void loadRejectList() {
		// The reply is delivered to rejectListListener.
		FriendApi.getBlockedUserList(rejectListListener);
	}

	private StringObserver rejectListListener = new MyRejectFriendListSubscriber(this);

	/**
	 * 恢复好友
	 * 
	 * @param entity
	 */
	void removeRejectedFriend(RejectListEntity entity) {
		new HashMap<>();
		// Copies the entity's UserId into the reused userNimInfo and calls blockUser with false
		// for that user; the reply goes to removeFriendListener.
		userNimInfo.UserId = entity.UserId;
		FriendApi.blockUser(userNimInfo.UserId, false, removeFriendListener);
	}

	private StringObserver removeFriendListener = new MyRejectFriendResultSubscriber(this);

	/**
	 * 请求拒收列表回调
	 * 
	 * @param res
	 *            json
	 */
	void onRejectListResponse(String res) {
		RejectListResponse rejectListResponse = new Gson().fromJson(res, new MyRejectFriendListTypeToken(this).getType());
		// Any parsed reply hides the error layout, including one with a failing status.
		errorLayout.setVisibility(View.GONE);
		// A 200 with at least one item replaces the contents of both rejects and the adapter and
		// shows the list. A 200 with zero items, such as after the last blocked user is removed,
		// hides the list and shows the empty layout without clearing the adapter. Any other status
		// only shows the server message and leaves the views as they were.
		if (rejectListResponse.StatsCode == 200) {
			if (rejectListResponse.Data.size() > 0) {
				rejects.clear();
				rejects.addAll(rejectListResponse.Data);
				adapter.clearItems();
				adapter.addItems(rejects);
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			ActivityNavigator.showToast(getApplicationContext(), rejectListResponse.Message);
		}
	}

	/**
	 * 移除拒收响应
	 * 
	 * @param res
	 */
	final void onRemoveResponse(String res) {
		JsonResponse response = new Gson().fromJson(res, new MyRejectFriendCanChatTypeToken(this).getType());
		// The server message is shown whatever the status. Only a 200 reloads the list, so a
		// failed removal leaves the displayed list untouched.
		ActivityNavigator.showToast(getApplicationContext(), response.Message);
		if (response.StatsCode == 200) {
			loadRejectList();
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow and the error screen's back button both close the screen; tapping the
		// error layout itself retries the fetch.
		if (v == backImage || v == errorBackButton) {
			finish();
		} else if (v == errorLayout) {
			loadRejectList();
		}
	}

}
