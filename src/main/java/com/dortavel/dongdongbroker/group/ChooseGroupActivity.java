/*
 * Screen for picking group chats to share into, built on the inherited circle-share activity.
 * onCreate registers the screen with ShareStageActivity and wires the pull-to-refresh list. It
 * then reads the share payload and type from the intent and loads the user's joined and created
 * groups into a check-mode adapter. Pulling down refetches without cache, and tapping a group that
 * is dissolved, disabled, closed or pending review only shows a toast. When refresh() gets code
 * 999, the adapter's current selection is copied into inherited fields and handler message 6 is
 * sent.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.entity.group.JsonMyGroupListEntity;
import com.dortavel.im.module.SelectMemberAdapter;
import com.dortavel.im.ui.CircleShareActivity;
import com.dortavel.module.group.ShareFriendAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

public class ChooseGroupActivity extends CircleShareActivity {

	LoadingView loadingView;
	ShareFriendAdapter mChooseGroupAdapter;
	PullToRefreshListView lv_group_list;

	private FontTextView tv_title;
	private FontTextView tv_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_group);
		ShareStageActivity.add(this);
		// InitUI must run before InitData, which uses the tv_title, tv_action and lv_group_list
		// views found there.
		InitUI();
		InitData();
	}

	private void InitUI() {
		// The inherited view setup runs first; tv_cancel, used below, is an inherited field.
		super.initView();
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		lv_group_list = (PullToRefreshListView) findViewById(R.id.lv_group_list);
		btn_share_group = (Button) findViewById(R.id.btn_share_group);

		btn_share_group.setOnClickListener(mClickListener);
		tv_cancel.setText("");
		loadingView = (LoadingView) findViewById(R.id.lv_loading);
		loadingView.setState(18);

		// Only pull-down refresh is used because the list loads in one request, so load-more stays
		// off and onLoadMore is empty.
		lv_group_list.setLoadMoreEnabled(false);
		lv_group_list.setHeaderEnabled(true);
		lv_group_list.setRefreshListener(new PullToRefreshListView.RefreshListener() {
			@Override
			public void onRefresh() {
				getData(false);
			}

			@Override
			public void onLoadMore() {

			}
		});
		lv_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header enabled above, so adapter rows start at position 1; for
				// example, position 3 maps to getEntity(2).
				if (position < 1) {
					return;
				}
				GroupEntity item = mChooseGroupAdapter.getEntity(position - 1);
				if (item.GroupId == -1) {
					return;
				}
				if (item.GroupStatus == -3) {
					ActivityNavigator.showToast(ChooseGroupActivity.this, "该群已解散");
					return;
				}
				if (item.GroupStatus == -2) {
					ActivityNavigator.showToast(ChooseGroupActivity.this, "该群已禁用");
					return;
				}
				if (item.GroupStatus == -1) {
					ActivityNavigator.showToast(ChooseGroupActivity.this, "该群已关闭");
					return;
				}
				if (item.GroupStatus == 0) {// 群待审核
					ActivityNavigator.showToast(ChooseGroupActivity.this, "群组正在审核中");
					return;
				}
				if (item.GroupStatus < 1) {
					return;
				}
			}
		});
	}

	private void InitData() {
		tv_action.setVisibility(View.GONE);
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// These are read only when extras exist; SHARE_TYPE falls back to 0 when absent.
			shareJsonData = getIntent().getStringExtra("JSON_DATA");
			shareType = getIntent().getIntExtra("SHARE_TYPE", 0);
		}
		tv_title.setText("选择群聊");
		mChooseGroupAdapter = new ShareFriendAdapter(this);
		mChooseGroupAdapter.setCheckMode(true);
		lv_group_list.setAdapter(mChooseGroupAdapter);

		mGroupShareFriendAdapter = new SelectMemberAdapter<>(mContext, selectGroupList);
		gv_imgs.setAdapter(mGroupShareFriendAdapter);
		// The first load may come from cache; pull-to-refresh passes false to force a fresh fetch.
		getData(true);
	}

	final void getData(boolean useCache) {
		GroupApi.getMyGroupList(new StringObserver() {
			@Override
			public void onNext(String result) {
				if (LifecycleUtils.isActivityInvalid(ChooseGroupActivity.this)) {
					return;
				}

				Gson gson = new Gson();
				JsonResponse<JsonMyGroupListEntity, String> jsonResponse = gson.fromJson(result, new TypeToken<JsonResponse<JsonMyGroupListEntity, String>>() {
				}.getType());
				// Each exit path calls finishRefresh so the pull-to-refresh header is dismissed.
				if (jsonResponse.StatsCode != 200) {
					lv_group_list.finishRefresh();
					return;
				}
				// When both lists are empty, the adapter is left untouched and loadingView becomes
				// the list's empty view.
				if (jsonResponse.Data.CreatedList.isEmpty() && jsonResponse.Data.JoinedList.isEmpty()) {
					lv_group_list.setEmptyView(loadingView);
					lv_group_list.finishRefresh();
					return;
				}
				mChooseGroupAdapter.updateDisplayList(jsonResponse.Data.JoinedList, jsonResponse.Data.CreatedList);
				lv_group_list.finishRefresh();
			}

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(ChooseGroupActivity.this)) {
					return;
				}
				ActivityNavigator.showToast(ChooseGroupActivity.this, e.getMessage());
				lv_group_list.finishRefresh();
			}
		},useCache);
	}

	@Override
	public void refresh(Object... params) {
		// The string form of params[0] must parse as an int, or parseInt throws
		// NumberFormatException.
		if (Integer.parseInt(params[0].toString()) == 999) {
			count = mChooseGroupAdapter.getCheckedCount();
			selectGroupList = mChooseGroupAdapter.getSelectedGroups();
			handler.sendEmptyMessage(6);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			}
		}
	};

}
