/*
 * Shows a paged list of announcements for the group id from the intent extras, loaded through
 * GroupApi.getAnnouncement. Pull-to-refresh sets PageIndex to 0 and load-more increments it, then
 * getData runs; a 200 response with data replaces mData for page 0 or appends to it for later
 * pages and posts message 10001 to the handler, while any failure posts 10002. The handler
 * re-enables the header, decides whether load-more stays on, and on failure steps PageIndex back.
 * Admin users get an action that opens the add-notice screen, and a RESULT_OK under request code
 * 37 reloads from page 0.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupNoticeEntity;
import com.dortavel.entity.group.JsonGroupNoticeListEntity;
import com.dortavel.module.group.GroupNoticeAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.common.util.StringUtils;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LinkSpanUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupNoticeActivity extends BaseActivity {

	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;

	/**
	 * 公告列表
	 */
	PullToRefreshListView lv_group_notice_list;
	/**
	 * 适配器
	 */
	GroupNoticeAdapter mAdapter;
	/**
	 * The same list instance is given to mAdapter and is only changed in place with clear and
	 * addAll followed by notifyDataSetChanged, so the adapter always sees the current data.
	 */
	ArrayList<JsonGroupNoticeEntity> mData = new ArrayList<JsonGroupNoticeEntity>();
	View llyt_empty;
	/**
	 * Zero-based page to request; set by the refresh listeners and onActivityResult before getData
	 * and rolled back by the handler on failure.
	 */
	int PageIndex = 0;
	/**
	 * Starts at 20 and is replaced by the page size in each successful response.
	 */
	int PageSize = 20;
	private boolean isAdminUser;
	private JsonGroupNoticeEntity entity;
	
	Handler handler;
	int groupId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_notice);
		
		// InitUI must run first: it creates the handler and looks up the views that InitData and
		// the first getData response use.
		InitUI();
		InitData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!BrokerHelper.hasToken(this)){
			finish();
		}
	}
	
	private void InitUI(){
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		lv_group_notice_list = (PullToRefreshListView) findViewById(R.id.lv_group_notice_list);
		llyt_empty = findViewById(R.id.llyt_empty);
		
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startAddGroupNotice(GroupNoticeActivity.this, groupId);
            }
        });
		
		lv_group_notice_list.setRefreshListener(new PullToRefreshListView.RefreshListener() {

			@Override
			public void onRefresh() {
				PageIndex = 0;
				getData(false);				
			}

			@Override
			public void onLoadMore() {
				++PageIndex;

				getData(false);
			}
		});
		// 长按复制
		lv_group_notice_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are offset by one from mData, so position 0 is ignored and
				// position 1 maps to the first notice; a blank Content opens no copy menu, and the
				// long click is consumed in every case.
				if (mData.size() > 0) {
					if (position >= 1) {
						JsonGroupNoticeEntity entity = mAdapter.getNotice(position - 1);
						if (!StringUtils.isBlank(entity.Content)) {
							LinkSpanUtil.showCopyMenu(GroupNoticeActivity.this, entity.Content);
						}
					} else {
						return true;
					}
				}
				return true;
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 10001:
					lv_group_notice_list.setHeaderEnabled(true);

					// Load-more stays on only while the list holds every page requested so far at
					// full size; for example, PageSize 20 and PageIndex 1 need 40 items, so 35
					// items turns it off and 40 leaves it on.
					if (mData.size() < PageSize * (PageIndex + 1)) {
						lv_group_notice_list.setLoadMoreEnabled(false);
					} else {
						lv_group_notice_list.setLoadMoreEnabled(true);
					}
					lv_group_notice_list.finishRefresh();
					break;
				case 10002:
					// Undoes the increment from onLoadMore so the next load-more asks for the same
					// page again; for example, a failed page 2 sets PageIndex back to 1, and the
					// next load-more requests 2. Page 0 is never lowered.
					if (PageIndex > 0) {
						PageIndex--;
					}
					lv_group_notice_list.setHeaderEnabled(true);
					lv_group_notice_list.finishRefresh();
					break;

				default:
					break;
				}
			}
		};
	}
	
	private void InitData(){
		tv_title.setText("群公告");

		if (getIntent().getExtras() != null){
			groupId = getIntent().getExtras().getInt("GroupId");
			isAdminUser = getIntent().getExtras().getBoolean("isAdminUser");
            if (isAdminUser){
                tv_action.setVisibility(View.VISIBLE);
                tv_action.setText("发公告");
            }
		}
		
		mAdapter = new GroupNoticeAdapter(this, mData,isAdminUser);
		lv_group_notice_list.setAdapter(mAdapter);
		
		getData(true);
	}
	
	final void getData(final boolean isFrist){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("GroupId", groupId);
		paramsMap.put("PageIndex", PageIndex);
		GroupApi.getAnnouncement(new StringObserver() {
			@Override
			public void onNext(String jsonStr) {
				if (LifecycleUtils.isActivityInvalid(GroupNoticeActivity.this)) {
					return;
				}
				Gson gson = new Gson();
				JsonResponse<JsonGroupNoticeListEntity, String> json =
						gson.fromJson(jsonStr, new TypeToken<JsonResponse<JsonGroupNoticeListEntity, String>>() {}.getType());
				if(json.StatsCode == 200 && json.Data != null){//获取成功
					PageSize = json.Data.PageSize;
					// Page 0 replaces the whole list and marks its first entry with isFirst; later
					// pages are appended without clearing.
					if (PageIndex == 0) {
						mData.clear();
						mData.addAll(json.Data.List);
					    if (!mData.isEmpty() && mData.get(0) != null){
					    		mData.get(0).isFirst = true;
					    }
					} else {
						mData.addAll(json.Data.List);
					}
                    mAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(10001);
				}else{
					//获取失败
					handler.sendEmptyMessage(10002);
					ActivityNavigator.showToast(GroupNoticeActivity.this, json.Message);
				}
				// Set after every server reply, success or not, so the empty view appears whenever
				// the adapter has no items.
				lv_group_notice_list.setEmptyView(llyt_empty);
			}

			@Override
			public void onError(Throwable e) {
				if (LifecycleUtils.isActivityInvalid(GroupNoticeActivity.this)) {
					return;
				}
				// A network error takes the same rollback path as a failed status, then shows a
				// general connection message.
				handler.sendEmptyMessage(10002);
				ActivityNavigator.showToast(GroupNoticeActivity.this, getResources().getString(R.string.check_your_network_connection));
			}
		}, paramsMap);
	}
	
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		Integer.parseInt(param[0].toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 37
				&& resultCode == RESULT_OK) {
			// A RESULT_OK for request code 37 flags the group detail list for refresh and reloads
			// from the first page.
			AppContext.isRefreshGroupDetailList = true;
			PageIndex = 0;
			getData(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
