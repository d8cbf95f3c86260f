/*
 * Lists the new-house entries followed by the user whose id comes in the intent, using
 * FansListAdapter2 in new-house mode. Every resume resets pageIndex to 0 and sends task 853, and
 * load-more asks for the next page. Each non-empty page is appended to entities. The whole list is
 * then rebuilt into FansListEntity2 rows, dropping rows already present, and given to the adapter.
 * Tapping a row opens NewHouseDetailActivity for its new-house id.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongcircle.entity.ConcernedEntity;
import com.dortavel.dongcircle.module.FansListAdapter2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.HttpResponse;
import com.garnevex.http.async.RequestException;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 关注的新房，在关注列表中点击新房后进入
 */
public class XNewHouseConcernedActivity extends BaseActivity {
	
	XNewHouseConcernedActivity activity = this;
	PullToRefreshListView listView;
	FansListAdapter2 adapter;
	TextView noAttentionView; // 无关注时的提示
	UserPhotoLoader dataLoader;
	
	private int otherUserType;
	/**
	 * Both default to 0 when the intent lacks them.
	 */
	private int otherUserId;
	
	int pageIndex;
	boolean hasMore = true;
	/**
	 * Raw entries from every loaded page; adapter rows are rebuilt from this list after each page.
	 */
	List<ConcernedEntity> entities = new ArrayList<ConcernedEntity>();

	// 头像加载完成
	private UserPhotoLoader.UserPhotoListener loaderCallback = new UserPhotoLoader.UserPhotoListener() {
		@Override
		public void onUserPhotoLoadListener(String url, Drawable drawable, ImageView view) {
			if (url != null && view != null && drawable != null) {
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageDrawable(drawable);
			}
		}
	};

	// 列表项单击事件
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int index = (int) id;
			if (index < 0)
				return;
			// 跳转到新房信息界面
			FansListEntity2 fans = (FansListEntity2) adapter.getItem(index);
			if (fans != null) {
				NewHouseDetailActivity.start(activity, fans.getNewHouseId(), false);
			}
		};
	};

	// 下拉刷新、加载更多
	private PullToRefreshListView.RefreshListener listViewListener = new PullToRefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-to-refresh is disabled in initViews, so the reset to page 0 normally comes from
			// onResume.
			pageIndex = 0;
			requestList();
		}

		@Override
		public void onLoadMore() {
			requestList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_concerned);
		Intent intent = getIntent();
		otherUserId = intent.getIntExtra("OtherUserId", 0);
		otherUserType = intent.getIntExtra("OtherUserType", 0);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the list from the first page.
		pageIndex = 0;
		requestList();
	}

	private void initViews() {
		View backButton = findViewById(R.id.imgbtn_back);
		noAttentionView = (TextView) findViewById(R.id.tv_no_attention_newhouse);
		backButton.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_title)).setText("关注的新房");

		listView = (PullToRefreshListView) findViewById(R.id.plv_attention);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		dataLoader = new UserPhotoLoader(activity, loaderCallback);
		adapter = new FansListAdapter2(activity, dataLoader);
		// The adapter is switched to new-house mode before it is attached.
		adapter.setNewHouseMode(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setmListViewListener(listViewListener);
	}

	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	// 请求列表信息
	final void requestList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", pageIndex);
		// Page size 20 matches the full-page check in the response listener.
		params.put("PageSize", 20);
		// Own list sends no OtherUserId or OtherUserType.
		if (!isSelf()) {
			params.put("OtherUserId", otherUserId);
			params.put("OtherUserType", otherUserType);
		}
		ApiClient.request(activity, 853, params, requestListener, false);
	}
	
	// 判断是否自身的页面
	private boolean isSelf() {
		return user.getUserId() == otherUserId;
	}
	
	// 单击事件
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			}
		}
	};
	
	// 网络请求
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onHttpError(Object httpRequest, RequestException e) {
			stopRefresh();
		}

		@Override
		public void onHttpResponse(Object httpRequest, HttpResponse httpResponse) {
			String jsonStr = httpResponse.getResponseText(); // 返回的字符串
			if (JsonHelper.isRequestSuccess(jsonStr)) {
				if (httpResponse.getRequestParams().requestCode == 853) { // 获取新房列表
					// Only entities is cleared here; the adapter keeps its old rows until new rows
					// or null replace them.
					if (pageIndex == 0) { // 首次加载，清空列表
						hasMore = true;
						entities.clear(); 
					}

					FollowJson json = JSON.parseObject(jsonStr, FollowJson.class);
					if (json != null) {
						if (json.Data != null && json.Data.size() > 0) {
							pageIndex++; 
							// A full page of 20 keeps load-more on; fewer turns it off.
							listView.setPullLoadEnable(json.Data.size() == 20);
							List<ConcernedEntity> followers = json.Data;
							entities.addAll(followers);
							FansListEntity2 entity = null;
							List<FansListEntity2> results = new ArrayList<FansListEntity2>();
							// Rows are rebuilt from all entries so far, e.g. after pages of 20 and
							// 5 all 25 are converted again.
							for (ConcernedEntity concernedEntity : entities) {
								entity = new FansListEntity2();
								entity.setId(concernedEntity.getId());
								entity.setUserId(concernedEntity.getUserId());
								entity.setUserName(StringUtil.stringOfByte(concernedEntity.getUserName(), 12));
								entity.setAvatarP(concernedEntity.getAvatarP());
								entity.setNewHouseId(concernedEntity.getNewHouseId());
								entity.setAuthenticationType(concernedEntity.getAuthenticationType());
								entity.setCompany(concernedEntity.getCompany());
								entity.setNewHouseName(concernedEntity.getNewHouseName());
								entity.setUserType(concernedEntity.getUserType());
								entity.setIsFollow(concernedEntity.getIsFollow());
								// List.contains compares with FansListEntity2.equals, so that
								// method decides which rows count as duplicates.
								if(!results.contains(entity)) {
									results.add(entity);
								}
							}
							adapter.setEntities(results);
							// The no-attention hint shows when the adapter ends up with no rows.
							noAttentionView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						} else {
							// An empty or missing first page clears the adapter; any empty page
							// stops load-more, while entities keeps what it held.
							if (pageIndex == 0) {
								adapter.setEntities(null);
							}
							listView.setPullLoadEnable(false);
						}
					}
					stopRefresh();
				}
			}else{
				stopRefresh();
				// Failed responses show the server message from JsonHelper in a dialog.
				DialogHelp.showMessage(activity, JsonHelper.getRequestMessage(jsonStr));
			}
		}
	};
	
}
