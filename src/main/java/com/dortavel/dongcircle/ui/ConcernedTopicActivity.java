/*
 * Shows a paged list of followed topics, 20 per page through API action 854. The list belongs to
 * the signed-in user or to another user named by the OtherUserId and OtherUserType intent extras.
 * Only load-more is turned on: each successful page replaces the list on page 0 or is appended,
 * and paging stops once a page comes back short or empty. Tapping a row opens
 * DongCircleTopicActivity with that topic's TopicID and TopicTitle.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.DongCircleTopicActivity;
import com.dortavel.module.TopicListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcernedTopicActivity extends BaseActivity {
	ConcernedTopicActivity activity = this;
	PullToRefreshListView topicListView;
	TopicListAdapter topicAdapter;
	/**
	 * Mirrors whether pull-to-load is enabled after the last non-empty page.
	 */
	boolean hasMore = true;
	int pageIndex;
	/**
	 * 0 when the intent has no OtherUserId, which counts as the signed-in user.
	 */
	private int otherUserId;
	private int otherUserType;
	LoadingView emptyView;
	List<TopicSearchEntity> topicList = new ArrayList<TopicSearchEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concernedtopic);
		Intent intent = getIntent();
		otherUserId = intent.getIntExtra("OtherUserId", 0);
		otherUserType = intent.getIntExtra("OtherUserType", 0);
		initViews();
		requestTopicList();
	}

	private void initViews() {
		findViewById(R.id.imgbtn_back).setOnClickListener(backClickListener);
		((TextView) findViewById(R.id.tv_title)).setText("关注的话题");
		topicListView = (PullToRefreshListView) findViewById(R.id.plv_attention);
		emptyView = (LoadingView) findViewById(R.id.view_empty);

		topicListView.setPullLoadEnable(true);
		topicListView.setPullRefreshEnable(false);
		topicAdapter = new TopicListAdapter(activity);
		topicListView.setAdapter(topicAdapter);
		topicListView.setmListViewListener(loadListener);
		topicListView.setOnItemClickListener(itemClickListener);
	}

	final void requestTopicList() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("PageIndex", pageIndex);
		paramsMap.put("PageSize", 20);
		// The other-user parameters go out only when a different user was given.
		if (!isCurrentUser()) {
			paramsMap.put("OtherUserId", otherUserId);
			paramsMap.put("OtherUserType", otherUserType);
		}
		ApiClient.request(activity, 854, paramsMap, httpListener, false);
	}

	private boolean isCurrentUser() {
		// user is the inherited signed-in user; an id of 0 counts as none given.
		return otherUserId == 0 || user.getUserId() == otherUserId;
	}

	private PullToRefreshListView.RefreshListener loadListener = new PullToRefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			pageIndex = 0;
			requestTopicList();
		}

		@Override
		public void onLoadMore() {
			pageIndex++;
			requestTopicList();
		}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows shift positions, so the index is corrected and then checked; positions
			// on headers or past the last topic are ignored. Example: one header and position 3
			// give index 2.
			int index = position - topicListView.getHeaderViewsCount();
			if (index >= 0 && index < topicList.size()) {
				Intent intent = new Intent(activity, DongCircleTopicActivity.class);
				intent.putExtra("TopicID", topicList.get(index).TopicId);
				intent.putExtra("TopicTitle", topicList.get(index).TopicName);
				activity.startActivity(intent);
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	};

	private RequestListener httpListener = new RequestListener() {

		@Override
		public void onComplete(String response, int action) {
			// The spinners stop before parsing, so they stop even when the status is not 200.
			finishLoading();

			Gson mGson = new Gson();
			Type type = new TypeToken<JsonResponse<List<TopicSearchEntity>, Object>>() {
			}.getType();
			JsonResponse<List<TopicSearchEntity>, Object> respond = mGson.fromJson(response, type);
			if (respond.StatsCode == 200) {
				// An empty page stops paging; the empty view appears only if nothing was loaded
				// before.
				if (respond.Data == null || respond.Data.isEmpty()) {
					topicListView.setPullLoadEnable(false);
					if (topicList.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					if (pageIndex == 0) {
						topicList = respond.Data;
					} else {
						topicList.addAll(respond.Data);
					}
					topicAdapter.setData(topicList, false);
					emptyView.setVisibility(View.GONE);

					if (pageIndex == 0) {
						topicListView.setSelection(0);
					}
					// Paging goes on only while every page so far was full. Example: pageIndex 1
					// with 40 rows keeps load-more on, while 35 rows turn it off.
					if (topicList.size() >= (pageIndex + 1) * 20) {
						hasMore = true;
						topicListView.setPullLoadEnable(true);
					} else {
						hasMore = false;
						topicListView.setPullLoadEnable(false);
					}
				}
			}

			// Runs after every reply, including non-200 ones, which otherwise change nothing.
			topicAdapter.notifyDataSetChanged();
		}

		@Override
		public void onCancel() {
			finishLoading();
		}

		@Override
		public void onException(BaseException error, int action) {
			finishLoading();
			// A failed load-more steps pageIndex back, so the next attempt asks for the same page
			// again.
			if (pageIndex > 0) {
				pageIndex--;
			}

			if (topicList.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	};

	final void finishLoading() {
		topicListView.stopRefresh();
		topicListView.stopLoadMore();
	}
}
