/*
 * Lets the user pick a friend to share with. onCreate builds the views and adds a header with
 * search, group and experts entries, then initData requests the friend list from API 1705.
 * handleFriendListResponse parses the JSON, sorts the friends, and loads them into the adapter and
 * search filter. It also stores the raw JSON in the local cache as type 35 for the current user.
 * The group entry is hidden for share types 4 and 5.
 */
package com.dortavel.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FriendDongListResponse;
import com.dortavel.entity.FriendEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.api.ApiClient;
import com.dortavel.network.RequestVoListener;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.Collections;
import java.util.List;

public class CircleShareSelectFriendsActivity extends CircleShareActivity {
	/**
	 * Written as the tag of the cache entry.
	 */
	private String tag = CircleShareSelectFriendsActivity.class.getSimpleName();
	private FontTextView titleView;
	private LinearLayout groupLayout, expertsLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_share_select_friends);
		initView();
		initHeader();
		initData();
	}

	@Override
	protected void initHeader() {
		View header = getLayoutInflater().inflate(R.layout.include_header_circle_share_select_friends, null);
		keywordEdit = (EditText) header.findViewById(R.id.edt_keyword);
		searchLayout = (LinearLayout) header.findViewById(R.id.llyt_search_click);
		groupLayout = (LinearLayout) header.findViewById(R.id.llyt_group);
		expertsLayout = (LinearLayout) header.findViewById(R.id.llyt_experts);
		keywordEdit.addTextChangedListener(textWatcher);
		searchLayout.setOnClickListener(clickListener);
		groupLayout.setOnClickListener(clickListener);
		expertsLayout.setOnClickListener(clickListener);
		listView.addHeaderView(header);
		
	}

	@Override
	protected void initView() {
		super.initView();
		titleView = (FontTextView) findViewById(R.id.tv_title);
		// The action view is looked up by the nimim module's resource id and kept hidden.
		actionView = (FontTextView)findViewById(com.dortavel.nimim.R.id.tv_action);
		actionView.setOnClickListener(clickListener);
		backTextView.setText("");
		titleView.setText(getString(R.string.share_select_friend));
		actionView.setVisibility(View.GONE);
		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(clickListener);
		emptyView = (LoadingView) findViewById(R.id.view_no_msg_data);
		emptyView.setState(20);
	}

	@Override
	protected void initData() {
		super.initData();
		friendAdapter.setSelectable(true);
		// The request runs without the loading view, and the group-hiding check below runs at
		// once, before any reply arrives.
		requestFriendList(false);
		if(shareType==5 || shareType ==4){
			groupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求我的好友列表
	 */
	private void requestFriendList(boolean showLoadingView) {
		ApiClient.request(this, 1705, null, new RequestVoListener() {
			@Override
			public void onSuccess(String json) {
				// Server replies are always cached, hence true.
				handleFriendListResponse(json, true);
			}

			@Override
			public void onTimeout() {
				NetworkErrorHandler.showError(CircleShareSelectFriendsActivity.this);
			}

			@Override
			public void onParseErr() {
				NetworkErrorHandler.showError(CircleShareSelectFriendsActivity.this);
			}
		}, showLoadingView);
	}

	/**
	 * 处理列表数据
	 */
	private void handleFriendListResponse(String jsonResponse, boolean addToCache) {
		Gson gson = new Gson();
		JsonResponse response = gson.fromJson(jsonResponse, new TypeToken<JsonResponse<FriendDongListResponse>>() {
		}.getType());
		// Any status other than 200 shows the network error. A null FriendList leaves the screen
		// unchanged, and an empty one shows the empty view without touching the adapter or the
		// cache.
		if (response.StatsCode == 200) {
			if (((FriendDongListResponse)response.Data).FriendList != null) {
				friendList = (List<FriendEntity>)((FriendDongListResponse)response.Data).FriendList;
				if (friendList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					// Sorting uses FriendEntity's own ordering and runs before sections are built,
					// so the sections follow the sorted order.
					Collections.sort(friendList);
					friendAdapter.clear();
					friendAdapter.updateSections(friendList);
					friendAdapter.setList(friendList);
					if (friendList.size() > 0) {
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
					searchFilter.setSearchData((List<FriendEntity>)((FriendDongListResponse)response.Data).FriendList);
					if (addToCache) {
						CacheManager cacheManager = new CacheManager(CircleShareSelectFriendsActivity.this);
						// instanceof is false for null, so a missing entry for type 35 and this
						// user is inserted, while an existing one is updated with the same fields.
						CacheEntry cacheEntry = cacheManager.query(35, getCurrentUser().getUserId());
						if (cacheEntry instanceof CacheEntry) {
							cacheEntry.setType(35);
							cacheEntry.setUserId(getCurrentUser().getUserId());
							cacheEntry.setData(jsonResponse);
							cacheEntry.setTag(tag);
							cacheEntry.setCacheTime(DateUtil.getCurrentTime());
							cacheManager.update(cacheEntry);
						} else {
							cacheEntry = new CacheEntry();
							cacheEntry.setType(35);
							cacheEntry.setUserId(getCurrentUser().getUserId());
							cacheEntry.setData(jsonResponse);
							cacheEntry.setTag(tag);
							cacheEntry.setCacheTime(DateUtil.getCurrentTime());
							cacheManager.insert(cacheEntry);
						}
						cacheManager.close();
					}
				}
			}
		} else {
			NetworkErrorHandler.showError(CircleShareSelectFriendsActivity.this);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 shows the empty view and message 0 does nothing.
			switch (msg.what) {
				case 0 :
					break;
				case 1:
					emptyView.setVisibility(View.VISIBLE);
				default :
					break;
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FriendEntity entry = (FriendEntity)parent.getItemAtPosition(position);
			Intent result = new Intent();
			result.putExtra("userEntity", entry);
			setResult(RESULT_OK, result);
			finish();
		}
	};
	

}
