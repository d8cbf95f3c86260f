/*
 * Lists the accounts followed by the user whose id comes in the intent, or by the signed-in user
 * when that id is their own. A header row holds entries that open the topic screen and the
 * followed new-house screen, plus a recommendation layout that is hidden once followed entries
 * arrive. Every resume calls refresh, which cancels task 852 and asks for page 0; load-more asks
 * for pageIndex. The response listener clears the list on page 0, appends each non-empty page and
 * advances pageIndex. Load-more stays on only while pages come back full at 20 items. Tapping an
 * entry opens XMineActivity with its merchant id and user id, and onDestroy cancels the task.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.Logger;
import com.dortavel.dongcircle.entity.ConcernedEntity;
import com.dortavel.dongcircle.module.FansListAdapter2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.HttpResponse;
import com.garnevex.http.async.RequestException;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 关注列表
public class XConcernedActivity extends BaseActivity {

	XConcernedActivity activity = this;
	/**
	 * Both default to 0 when the intent lacks them.
	 */
	int otherUserId;
	int otherUserType;
	PullToRefreshListView listView;
	FansListAdapter2 adapter;
	LinearLayout recommendLayout; // 推荐布局
	/**
	 * Its callback sets FIT_XY and the image only when url, drawable and view are all non-null.
	 */
	UserPhotoLoader dataLoader;
	LoadingView noDataView;

	private View emptyView;
	TextView topicCountView;
	TextView newHouseCountView;

	/**
	 * Next page to request, from 0; reset by refresh and advanced only by a non-empty page.
	 */
	int pageIndex;
	boolean hasMore = true;
	/**
	 * Holds every loaded page; the adapter is handed this same list.
	 */
	List<ConcernedEntity> entities = new ArrayList<ConcernedEntity>();

	// 图片加载完毕回调
	private UserPhotoLoader.UserPhotoListener loaderCallback = new UserPhotoLoader.UserPhotoListener() {
		@Override
		public void onUserPhotoLoadListener(String url, Drawable drawable, ImageView view) {
			if (url != null && view != null && drawable != null) {
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageDrawable(drawable);
			}
		}
	};

	// 关注列表项的单击监听事件
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The header added in addHeaderView reports a negative id, so header taps stop here.
			int index = (int) id;
			if (index < 0)
				return;
			ConcernedEntity follow = (ConcernedEntity) adapter.getItem(index);
			if (follow != null) {
				XMineActivity.start(activity, follow.getMerchantId(), follow.getUserId() + "");
			}
		};
	};

	// 关注列表的下拉刷新和上拉加载更多事件
	private PullToRefreshListView.RefreshListener listViewListener = new PullToRefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-to-refresh is disabled in initViews, so refreshes come from onResume.
			refresh();
		}

		@Override
		public void onLoadMore() {
			requestConcernedList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concerned);
		Intent intent = getIntent();
		otherUserId = intent.getIntExtra("OtherUserId", 0);
		otherUserType = intent.getIntExtra("OtherUserType", 0);
		initViews();
		initEmpty();
	}

	final boolean isSelf() {
		// Compares the signed-in user's id with the intent id; an intent without "OtherUserId"
		// matches only a user id of 0.
		return user.getUserId() == otherUserId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start too, so onCreate sends no request of its own.
		refresh();
	}

	private void initViews() {
		View backBtn = findViewById(R.id.imgbtn_back);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		emptyView = findViewById(R.id.llyt_empty);

		backBtn.setOnClickListener(clickListener);
		titleView.setText(isSelf() ? "全部关注" : "TA的关注");

		listView = (PullToRefreshListView) findViewById(R.id.plv_attention);
		// The header is added before the adapter is set, the order older ListView versions
		// require.
		addHeaderView();
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setmListViewListener(listViewListener); // 设置下拉刷新、加载更多事件

		dataLoader = new UserPhotoLoader(activity, loaderCallback);
		adapter = new FansListAdapter2(activity, dataLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	// 添加列表头
	private void addHeaderView() {
		View headView = LayoutInflater.from(activity).inflate(R.layout.view_concerned_head, null);
		View topicLayout = headView.findViewById(R.id.llyt_topic);
		recommendLayout = (LinearLayout) headView.findViewById(R.id.llyt_tuijian);
		noDataView = (LoadingView) headView.findViewById(R.id.view_no_msg_data);
		View newhouseLayout = headView.findViewById(R.id.llyt_newhouse);
		topicCountView = (TextView) headView.findViewById(R.id.tv_topic_count);
		newHouseCountView = (TextView) headView.findViewById(R.id.tv_newhouse_count);
		topicLayout.setOnClickListener(clickListener);
		newhouseLayout.setOnClickListener(clickListener);
		listView.addHeaderView(headView);
	}

	final void refresh() {
		// Cancels a pending task 852 before restarting from page 0, so an older page request is
		// not left running alongside the new one.
		ApiClient.cancel(852);
		hasMore = true;
		pageIndex = 0;
		requestConcernedList();
	}

	private void initEmpty() {
	}

	// 请求关注列表
	final void requestConcernedList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", pageIndex);
		// Page size 20 matches the full-page check in the response listener.
		params.put("PageSize", 20);
		// Own list sends no OtherUserId or OtherUserType.
		if (!isSelf()) {
			params.put("OtherUserId", otherUserId);
			params.put("OtherUserType", otherUserType);
		}
		Logger.e("XConcernedActivity", "OtherUserId:" + otherUserId + "...OtherUserType:" + otherUserType);
		ApiClient.request(activity, 852, params, requestListener, false);
	}

	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	// 网络请求接口
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onHttpError(Object httpRequest, RequestException e) {
			stopRefresh();
		}

		@Override
		public void onHttpResponse(Object httpRequest, HttpResponse httpResponse) {
			String jsonStr = httpResponse.getResponseText(); // 返回字符串
			if (JsonHelper.isRequestSuccess(jsonStr)) {
				if (httpResponse.getRequestParams().requestCode == 852) { // 获取关注列表
					// 第一页时重置数据
					if (pageIndex == 0) {
						hasMore = true;
						entities.clear();
						adapter.setEntities(entities);
					}

					FollowJson json = JSON.parseObject(jsonStr, FollowJson.class);
					if (json != null) {
						// Missing or empty Data leaves the list and pageIndex as they were and
						// turns load-more off.
						if (json.Data != null && json.Data.size() > 0) {
							pageIndex++;
							// A full page of 20 keeps load-more on; a page of 7 turns it off.
							listView.setPullLoadEnable(json.Data.size() == 20);
							entities.addAll(json.Data); // 加入关注列表
							// Any followed entry hides the recommendation layout.
							recommendLayout.setVisibility(View.GONE); // 隐藏推荐布局
							adapter.setEntities(entities);
							emptyView.setVisibility(entities.isEmpty() && recommendLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
						} else {
							listView.setPullLoadEnable(false);
						}
					}
					stopRefresh();
				}
			}else{
				stopRefresh();
				// Failed responses show the server message from JsonHelper in a dialog.
				DialogHelp.showMessage(XConcernedActivity.this, JsonHelper.getRequestMessage(jsonStr));
			}
		}
	};

	// 按钮单击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.imgbtn_back) {
				finish();
			}
			else if(viewId == R.id.llyt_topic){
				TopicActivity.start(activity);
			}
			else if(viewId == R.id.llyt_newhouse){
				// Forwards the same user id and type so the new-house screen lists the same user's
				// follows.
				Intent intent = new Intent(activity, XNewHouseConcernedActivity.class);
				intent.putExtra("OtherUserId", otherUserId);
				intent.putExtra("OtherUserType", otherUserType);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiClient.cancel(852);
		// The listener is dropped after cancelling task 852.
		requestListener = null;
	}
}
