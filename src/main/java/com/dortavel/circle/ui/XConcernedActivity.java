/*
 * Shows the users followed by the user given in the "OtherUserId" extra, titled by whether that is
 * the logged-in user. Each onResume reloads from offset 0, and load-more requests from the current
 * list size and appends. AttentionApi.getAttentionList receives UserId and Start. Its callback
 * uses a snapshot of isRefresh to choose between replacing and appending, switches the empty-state
 * LoadingView, and enables load-more only when a full page arrived. Tapping a row opens that
 * user's page.
 */
package com.dortavel.circle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.AttentionApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.adapter.AttentionAdapter;
import com.dortavel.circle.entity.Attention;
import com.dortavel.circle.entity.AttentionEntityt;
import com.dortavel.common.util.Logger;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注列表
 */
public class XConcernedActivity extends BaseActivity {

	/**
	 * Self reference used by the anonymous listeners and callbacks.
	 */
	private XConcernedActivity activity;
	private View emptyView;
	private PullToRefreshListView listView;
	private AttentionAdapter adapter;
	/**
	 * True means the next response replaces the list; each request captures it at send time.
	 */
	private boolean isRefresh = true;
	private int userId;
	private int start;
	/**
	 * Backs the adapter and item clicks; a refresh replaces it with the server list, which can be
	 * null.
	 */
	private List<AttentionEntityt> attentionList = new ArrayList<AttentionEntityt>();
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concerned);
		activity = this;
		// A missing extra gives user id 0.
		userId=getIntent().getIntExtra("OtherUserId", 0);
		initViews();
	}

	 @Override
	protected void onResume() {
		 super.onResume();
		 // Every return to the screen fetches the first page again and replaces the list.
		 reload();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 初始化UI
	 */
	private void initViews() {
		View imgbtnBack = findViewById(R.id.imgbtn_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		emptyView = findViewById(R.id.llyt_empty);
		imgbtnBack.setOnClickListener(backClickListener);
		tvTitle.setText(this.isOwnPage()?"我的关注":"TA的关注");
		listView = (PullToRefreshListView) findViewById(R.id.plv_attention);
		// Pull-to-refresh stays off until the first response or error re-enables it.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setmListViewListener(loadListener);
		adapter = new AttentionAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		loadingView = (LoadingView) findViewById(R.id.view_no_msg_data);
	}
	private boolean isOwnPage(){
		return getLoginUser().getUserId() == userId;
	}
	/**
	 * 重新加载
	 */
	private void reload() {
		isRefresh = true;
		start = 0;
		requestData();
	}

	/**
	 * 获取数据
	 */
	private void requestData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", userId);
		params.put("Start", start);
		// Snapshot so that a later onLoadMore changing isRefresh cannot flip how this response is
		// applied.
		final boolean refreshing = isRefresh;
		AttentionApi.getAttentionList(new ApiSubscriber() {

			@Override
			public void onNext(String o) {
				handleNext((String)o);
			}

			public void handleNext(String json) {
				if (NetworkUtils.isDestroyed(activity)) {
					return;
				}
				Logger.e("XConcernedActivity", "json:" + json);
				listView.setPullRefreshEnable(true);

				JsonResponse<Attention, String> response = new Gson().fromJson(json,
						new TypeToken<JsonResponse<Attention, String>>() {
						}.getType());
				// Success needs both status 200 and a non-null Data.
				if (response.StatsCode == 200 && response.Data != null) {

					if (refreshing) {
						attentionList = response.Data.List;
						Logger.e("XConcernedActivity", "当前不是自己的关注页面  设置列表为空的view");

						// An empty or missing first page hides the list and shows the loading view
						// in mode 6.
						if (response.Data.List == null
								|| response.Data.List.isEmpty()) {
							loadingView.setVisibility(View.VISIBLE);
							loadingView.setState(6);
							listView.setVisibility(View.GONE);
						} else {
							loadingView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					} else {
						// The append path recreates the list when a previous refresh left it null.
						if (attentionList == null) {
							attentionList = new ArrayList<AttentionEntityt>();
						}
						if (response.Data.List != null) {
							attentionList.addAll(response.Data.List);
						}
					}

					adapter.setData(attentionList);
					if (response.Data.List == null) {
						listView.setPullLoadEnable(false);
					} else {
						// Load-more stays on only when a full page came back; with PageSize 20, 20
						// items keep it on and 12 turn it off.
						listView.setPullLoadEnable(response.Data.List.size() >= response.Data.PageSize);
					}
				} else {
					// On a server failure the message is shown, load-more is disabled and refresh
					// is allowed.
					ToastUtil.show(activity, response.Message);
					listView.setPullLoadEnable(false);
					listView.setPullRefreshEnable(true);
				}
				finishLoading();
			}

			@Override
			public void onError(Throwable e) {
				if (NetworkUtils.isDestroyed(activity)) {
					return;
				}
				listView.setPullRefreshEnable(true);
				listView.setPullLoadEnable(false);
				// The text comes from a string resource in the R class of another package.
				ToastUtil.show(activity, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
				finishLoading();
			}
		}, params);

	}

	private PullToRefreshListView.a_2 loadListener = new PullToRefreshListView.a_2() {
		@Override
		public void onRefresh() {
			reload();
		}

		@Override
		public void onLoadMore() {
			isRefresh = false;
			// The next offset is the number of rows already held; with 20 rows loaded, Start
			// becomes 20.
			start = attentionList.size();
			requestData();
		}
	};

	/**
	 * 加载完成后处理
	 */
	private void finishLoading() {
		listView.c();
		listView.b();
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				activity.finish();
				break;

			default:
				break;
			}

		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Click positions count header rows, so the header count is subtracted to index
			// attentionList.
			int headerViewsCount = listView.getHeaderViewsCount();
			if (position < headerViewsCount) {
				return;
			}

			// Guards against clicks arriving while the list is null or empty.
			if (attentionList == null || attentionList.isEmpty()) {
				return;
			}

			AttentionEntityt item = attentionList.get(position - headerViewsCount);
			if (item != null) {
				ToastUtil.openUserPage(activity, item.UserId);
			}
		}
	};

}
